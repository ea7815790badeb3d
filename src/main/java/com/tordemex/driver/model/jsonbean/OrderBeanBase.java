/*
 * Wraps a list of OrderBeanList orders under Value on top of BaseBean, with a fixed
 * serialVersionUID. The list is null until set.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;
import java.util.List;

public class OrderBeanBase extends BaseBean implements Serializable {
    private static final long serialVersionUID = -3014205310966569201L;
    private List<OrderBeanList> Value;

    public List<OrderBeanList> getValue() {
        return Value;
    }

    public void setValue(List<OrderBeanList> Value) {
        this.Value = Value;
    }
}
