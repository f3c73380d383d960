/*
 * Hands out API service proxies built by ApiConstants' shared Retrofit instance.
 */
package com.pt.leo.api;

public class ApiServiceFactory {
    public static <T> T createService(Class<T> service) {
        return ApiConstants.createRetrofitService(service);
    }
}
