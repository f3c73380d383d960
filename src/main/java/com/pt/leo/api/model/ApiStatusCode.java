/*
 * Status codes that API results are compared against: success and unauthorized.
 */
package com.pt.leo.api.model;

public interface ApiStatusCode {
    int CODE_OK = 200;
    int CODE_UNAUTHERIZED = 401;
}
