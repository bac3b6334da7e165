/*
 * Models one page as nested levels: data, then user, then media holding page_info and edges. Only
 * getters exist, so the converter sets the private fields, and a level missing from the JSON stays
 * null.
 */
package dev.photos.wallpapers.gif.model;

import java.util.ArrayList;

/**
 * The GraphQL answer of one timeline page; the fields are named as the JSON keys.
 */
public class MyData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private User user;

        public User getUser() {
            return user;
        }
    }

    public static class User {

        private Media edge_owner_to_timeline_media;

        public Media getEdge_owner_to_timeline_media() {
            return edge_owner_to_timeline_media;
        }
    }

    public static class Media {

        private PageInfo page_info;
        private ArrayList<Edges> edges;

        public PageInfo getPage_info() {
            return page_info;
        }

        public ArrayList<Edges> getEdges() {
            return edges;
        }
    }

    public static class PageInfo {

        /**
         * Kept as a String: Gson reads a JSON true or false into a String field as its text, so
         * compare with "true".
         */
        private String has_next_page;
        private String end_cursor;

        public String getHas_next_page() {
            return has_next_page;
        }

        public String getEnd_cursor() {
            return end_cursor;
        }
    }
}
