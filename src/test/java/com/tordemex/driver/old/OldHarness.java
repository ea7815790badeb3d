package com.tordemex.driver.old;

import com.tordemex.GlobalShare;
import com.tordemex.driver.Harness;

import org.junit.Before;

/** The older screens keep their session in statics (GlobalShare): each test starts logged out. */
public abstract class OldHarness extends Harness {

    @Before
    public void loggedOut() {
        GlobalShare.setPhone("");
        GlobalShare.setVerifyCode("");
        GlobalShare.setBasicAuth("");
        GlobalShare.setValuation("1");
        GlobalShare.user = null;
        GlobalShare.setOrderList(null);
    }
}
