/*
 * Role name strings shared as constants; each value equals its field name, so comparisons must
 * match exactly.
 */
package com.sx.edu.xabmanage.config;

public class UserAppConstants {
    public final static String ROLE_PRINCIPAL = "ROLE_PRINCIPAL";
    public final static String ROLE_OTHER = "ROLE_OTHER";
    public final static String ROLE_TEACHER = "ROLE_TEACHER";
    /**
     * 家长
     */
    public final static String ROLE_PARENT = "ROLE_PARENT";


}
