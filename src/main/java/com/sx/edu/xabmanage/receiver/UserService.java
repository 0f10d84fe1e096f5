package com.sx.edu.xabmanage.receiver;

import cn.jpush.android.service.JCommonService;

/**
 * Empty subclass; all its behaviour is inherited from JCommonService.
 */
public class UserService extends JCommonService{
}
