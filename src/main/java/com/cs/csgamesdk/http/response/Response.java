package com.cs.csgamesdk.http.response;

/**
 * A plain answer with only status and message.
 */
public class Response extends CSResponse {
}
