/*
 * Wraps a list of MyOrderBeanList orders under Value on top of BaseBean; the list is null until
 * set.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;
import java.util.List;

public class MyOrderBeanBase extends BaseBean implements Serializable {
    private static final long serialVersionUID = -3014205310966569201L;
    private List<MyOrderBeanList> Value;

    public List<MyOrderBeanList> getValue() {
        return Value;
    }

    public void setValue(List<MyOrderBeanList> Value) {
        this.Value = Value;
    }
}
