package com.calmelin.ytj.manager;

import com.google.gson.reflect.TypeToken;
import com.calmelin.ytj.bean.HistoryModel;

import java.util.ArrayList;

/**
 * json转存历史列表时用到的类型
 */

public final class HistoryListTypeToken extends TypeToken<ArrayList<HistoryModel>> {

}
