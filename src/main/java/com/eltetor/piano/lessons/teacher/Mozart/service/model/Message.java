/*
 * Holds the one text field the service answers with; nothing here assigns it, so it is set only
 * when a response is decoded.
 */
package com.eltetor.piano.lessons.teacher.Mozart.service.model;

/**
 * The song service's plain answer: what a request did, or a newly issued token.
 */
public class Message {
    private String message;

    public String getMessage() {
        return message;
    }
}
