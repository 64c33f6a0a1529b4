/*
 * Reads one page of cloud-shelf books from "data.readList" plus a hasMore flag, without first
 * checking success. isContainData then reports whether the page held any books.
 */
package hw.sdk.net.bean.cloudshelf;

import fd.BeanListParser;

import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 云书架一页的书籍
 */

public class BeanCloudShelfPageListInfo extends HwPublicBean<BeanCloudShelfPageListInfo> {
    public int hasMore;
    public ArrayList<BeanBookInfo> list;

    @Override
    public BeanCloudShelfPageListInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        JSONObject data = jsonObj.optJSONObject("data");
        if (data != null) {
            // Kept as an int; a missing key yields 0.
            hasMore = data.optInt("hasMore");
            JSONArray readList = data.optJSONArray("readList");
            // An empty or absent readList leaves list null rather than empty, and isContainData
            // treats both cases alike.
            if (readList != null && readList.length() > 0) {
                list = BeanListParser.parseBooks(readList);
            }
        }

        return this;
    }


    /**
     * 判断是否包含书籍数据
     *
     * @return true 有数据，false list 为 null 或为空
     */
    public boolean isContainData() {
        return list != null && list.size() > 0;
    }
}
