/*
 * Plain event payloads. The update events carry nothing, and the delete events carry the list
 * position of the removed entry.
 */
package com.calvevia.editor.cache;

public class Events {
    public static class ArticleUpdateEvent {

    }

    public static class ArticleDeleteEvent {
        public int position;

        public ArticleDeleteEvent(int position) {
            this.position = position;
        }
    }

    public static class RecoverDeleteEvent {
        /**
         * Package-private, unlike ArticleDeleteEvent.position. RecoverStore.checkRecover passes -1
         * here.
         */
        int position;

        public RecoverDeleteEvent(int position) {
            this.position = position;
        }
    }

    public static class RecoverUpdateEvent {
    }
}
