/*
 * Holds one Node, as each entry of a timeline page's edges list.
 */
package dev.photos.wallpapers.gif.model;

public class Edges {

    private Node node;

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }
}
