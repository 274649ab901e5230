package com.valnerix.mobileportal.model;

/**
 * A row of a request history list.
 */
public class ReqHistoryData {
}
