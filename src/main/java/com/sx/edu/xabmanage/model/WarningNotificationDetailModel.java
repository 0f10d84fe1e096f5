/*
 * Declares a model type with no fields or methods, so its instances carry no data.
 */
package com.sx.edu.xabmanage.model;

public class WarningNotificationDetailModel {
}
