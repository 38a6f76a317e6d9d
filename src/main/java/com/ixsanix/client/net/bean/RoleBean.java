package com.ixsanix.client.net.bean;

import java.util.List;

/*
* 角色列表
* */
public class RoleBean {
    /**
     * Role ids as boxed Integers; the list itself may be null.
     */
    public List<Integer> list;

}
