/*
 * Unchecked exception for ESB failures, carrying only a message.
 */
package com.cytetor.common.exception;

public class ESBException extends RuntimeException {

    public ESBException(String message) {
        super(message);
    }
}
