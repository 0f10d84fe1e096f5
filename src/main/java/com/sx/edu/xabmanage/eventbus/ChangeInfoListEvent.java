/*
 * Empty type with no state, so every instance is interchangeable.
 */
package com.sx.edu.xabmanage.eventbus;

public class ChangeInfoListEvent {
}
