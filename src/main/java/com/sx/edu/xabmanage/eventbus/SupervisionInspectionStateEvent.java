/*
 * Defines no state; the class type is its only information.
 */
package com.sx.edu.xabmanage.eventbus;

public class SupervisionInspectionStateEvent {
}
