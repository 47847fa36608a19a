/*
 * Declares a single check, isNotNull, that each implementing type answers for itself.
 */
package com.valtano.api.models;

public interface DataScrapeContract<T> {

    boolean isNotNull();
}
