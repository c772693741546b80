package com.ei.inspect.exceptions;

/**
 * Thrown when an API call comes from a user who may not use the API.
 */
public class APIAuthFailureException extends SecurityException {
}
