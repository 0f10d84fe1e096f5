/*
 * Has no members of its own beyond what Object provides.
 */
package com.sx.edu.xabmanage.eventbus;

public class SatisfactionListEvent {
}
