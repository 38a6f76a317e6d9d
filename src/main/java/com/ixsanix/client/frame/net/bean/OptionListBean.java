/*
 * Maps getOptionListByCode: a list of options, each with an id, a name, an integer optionCode, and
 * English and Chinese labels for display.
 */
package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.frame.net.IBean;

import java.util.List;

public class OptionListBean extends IBean{

    public ReturnMapBean returnMap;

    public static class ReturnMapBean {
        public List<OptionsBean> options;

        public static class OptionsBean {
            public int id;
            public String optionName;
            public int optionCode;
            public String english;
            public String chinese;
        }
    }
}
