// Stand-in for the runtime-permission helper's callback.
package com.jkds.permission;

import java.util.List;

public interface OnPermission {
    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean never);
}
