// Stand-in for JPush's alias/tag operation result; the stand-in reports no operation results.
package cn.jpush.android.api;

/**
 * Empty here; JPush's class carries the alias, tags, sequence and error code of an operation.
 */
public class JPushMessage {
}
