package com.sx.edu.xabmanage.model;

/**
 * Unread message count shown on the message entry.
 */
public class MessageCountUnread {

    private int rightCount;

    public int getRightCount() {
        return rightCount;
    }
}
