/*
 * Carries no payload; its class alone is the whole message.
 */
package com.sx.edu.xabmanage.eventbus;

public class EmergencyResponseListEvent {
}
