/*
 * Carries no data; it tells subscribers to re-read CardGroupStore.
 */
package com.calvevia.editor.longagocardlist;

public class CardListUpdateEvent {
}
