/*
 * Wraps the message and announcement endpoints. System message calls share the prefix from
 * getNewMessageUrl. The list, unread count, message type and delete calls first pass their
 * parameters through RequestEntityBuilder2.build, while detail, read and readAll send the plain
 * map. Announcement calls use a separate common/pc/message path and never use the builder. Each
 * method returns nothing; its outcome arrives through the caller's ResponseModel.
 */
package com.sx.edu.xabmanage.api;

import android.content.Context;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase3;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.sx.edu.xabmanage.model.AnnouncementListModel;
import com.sx.edu.xabmanage.model.MessageCountUnread;
import com.sx.edu.xabmanage.model.MsgTypeModel;
import com.sx.edu.xabmanage.model.NoticeAndMsgModel;
import com.sx.edu.xabmanage.model.NoticeAndMsgResultModel;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.model.UnreadMessageCountModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ApiMessage{

     /**
     * 获取消息列表
     * @param context
     * @param type
     * @param pageNum
     * @param pageSize
     * @param model
     */
    
    public static void systemMessagePageList( Context context, int type, int pageNum, int pageSize, ApiBase.ResponseModel<NoticeAndMsgResultModel> model)
    {
        // Unlike the other paged lists in this package, the page size here is the caller's choice
        // rather than a fixed 20.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);

        // The raw map goes through RequestEntityBuilder2.build and the map it returns is the one
        // sent, so whatever the builder adds or changes reaches the server.
        Map<String, Object> paramMap = RequestEntityBuilder2.build(map);
        ApiBase3.get(context, getNewMessageUrl() + "/systemMessagePageList", paramMap, model);
    }

    /**
     * 获取消息详情
     * @param context
     * @param messageId
     * @param model
     */
    public static void systemMessage(Context context, String messageId, ApiBase.ResponseModel<NoticeAndMsgModel> model)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("messageId", messageId);

        // The detail call sends the plain map without the builder step that the list call uses.
        ApiBase3.get(context, getNewMessageUrl() + "/systemMessage/detail", map, model);
    }

    /**
     * 标记消息以读
     * @param context
     * @param messageId
     * @param type
     * @param model
     */
    public static void setMessageReaded(Context context, String messageId, int type, ApiBase.ResponseModel<Object> model)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("messageId", messageId);
        map.put("type", type);

        // Marking a message read is issued through ApiBase3.get, not post, with messageId and type
        // as its only parameters.
        ApiBase3.get(context, getNewMessageUrl() + "/read", map, model);
    }

    /**
     * 标记消息全部已读
     * @param context
     * @param type
     * @param model
     */
    public static void setAllReaded(Context context, int type, ApiBase.ResponseModel<Object> model)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);

        // readAll carries no messageId, only the type.
        ApiBase3.get(context, getNewMessageUrl() + "/readAll", map, model);
    }

    /**
     * 获取消息未读数量
     * @param context
     * @param model
     */
    public static void getNewUnreadCount(Context context, ApiBase.ResponseModel<MessageCountUnread> model){
        // Even with no parameters, an empty map is passed through the builder, so the count
        // request goes out the same way as the list request.
        Map<String, Object> paramMap = RequestEntityBuilder2.build(new HashMap<String, Object>());
        ApiBase3.get(context, getNewMessageUrl() + "/getUnreadCount", paramMap, model);
    }

    /**
     * 获取消息类型
     * @param context
     */
    public static void getMessageTypeList(Context context, ApiBase.ResponseModel<List<MsgTypeModel>> model) {
        Map<String, Object> paramMap = RequestEntityBuilder2.build(new HashMap<String, Object>());
        ApiBase3.get(context, getNewMessageUrl() + "/getMessageType/shape1", paramMap, model);
    }

    /**
     * 删除消息
     * @param context
     * @param messageId
     * @param type
     * @param model
     */
    public static void deleteMessage( Context context, String messageId, int type, ApiBase.ResponseModel<Object> model )
    {
        Map<String, Object> map = new HashMap<>();
        map.put("messageId", messageId);
        map.put("type", type);

        Map<String, Object> paramMap = RequestEntityBuilder2.build(map);
        
        // Deletion uses ApiBase3.delete with the built map; messageId and type name the message
        // the same way as in setMessageReaded.
        ApiBase3.delete(context, getNewMessageUrl() + "/deleteMessage", paramMap, model);
    }

    /**
     * 公告、消息-根据类型查询消息列表
     * @param context
     * @param messageType
     * @param pageNum
     * @param pageSize
     * @param model
     */

    public static void systemNewMessagePageList( Context context, int messageType, int pageNum, int pageSize, ApiBase.ResponseModel<PageBean<AnnouncementListModel>> model )
    {
        Map<String, Object> map = new HashMap<>();
        map.put("messageType", messageType);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);

        // This list filters by messageType rather than type, and it uses the common/pc/message
        // path instead of getNewMessageUrl.
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/common/pc/message/sendToMyMessagePage", map, model);
    }

    /**
     * 公告消息-未读
     * @param context
     * @param model
     */

    public static void getUnreadMessageCount(Context context, ApiBase.ResponseModel<UnreadMessageCountModel> model ){
        Map<String, Object> map = new HashMap<>();

        // An empty map is sent; the count comes back as an UnreadMessageCountModel, separate from
        // the MessageCountUnread that getNewUnreadCount returns.
        ApiBase3.get(context, BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/common/pc/message/getUnreadMessageCount", map , model );
    }

    /**
     * 公告消息批量标记已读
     * @param context
     * @param ids
     * @param model
     */
    public static void batchRead( Context context, JSONArray ids, ApiBase.ResponseModel<Object> model ){
        // The ids array itself is posted as the payload, with no wrapping map or key around it.
        ApiBase3.post(context, BaseRequestConst.HOST_NEW_SERVER +"/mall4cloud_catering/e/common/pc/message/batchRead", ids, model);
    }

    /**
     * 拼接新消息请求前缀
     * @return
     */
    private static String getNewMessageUrl() {
        // This is the shared prefix for systemMessagePageList, systemMessage, setMessageReaded,
        // setAllReaded, getNewUnreadCount, getMessageTypeList and deleteMessage, so changing it
        // moves all of them together.
        return BaseRequestConst.HOST_NEW_SERVER + "/mall4cloud_catering/e/edu/information/message";
    }
}
