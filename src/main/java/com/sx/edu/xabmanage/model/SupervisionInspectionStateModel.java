/*
 * Declares a model type with no fields or methods.
 */
package com.sx.edu.xabmanage.model;

public class SupervisionInspectionStateModel {
}
