package com.ixsanix.client.net.bean;

import java.util.List;

/*
* 角色列表
* */
public class RoleBean {
    /**
     * The role names (student, teacher, ta, sa, cc); the list itself may be null. (Mended: it was
     * List<Integer>, which cannot read the role names the server answers.)
     */
    public List<String> list;

}
