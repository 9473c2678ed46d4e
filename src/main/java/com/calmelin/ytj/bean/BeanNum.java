/*
 * Holds one integer count, zero until set, in a serializable object.
 */
package com.calmelin.ytj.bean;

import java.io.Serializable;

public final class BeanNum implements Serializable {

    private int beanNum;

    public final int getBeanNum() {
        return beanNum;
    }

    public final void setBeanNum(int beanNum) {
        this.beanNum = beanNum;
    }
}
