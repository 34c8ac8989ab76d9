/*
 * Unchecked exception with no message or fields of its own.
 */
package de.ellalia.toe.exception;

public class IllegalLevelException extends RuntimeException {
}
