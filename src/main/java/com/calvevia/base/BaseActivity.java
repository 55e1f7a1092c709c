package com.calvevia.base;

/**
 * Base of the plain (non-fragment-hosting) screens; BaseFragmentActivity already keeps the
 * launch uri and the context.
 */
public class BaseActivity extends BaseFragmentActivity {
}
