/*
 * Empty model type that adds nothing to what BaseModel provides.
 */
package com.calvevia.model;

import com.calvevia.base.BaseModel;

public class BaseConfigModel extends BaseModel {
}
