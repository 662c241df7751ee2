/*
 * Base for the response parsers. It holds the parsed root JSON object, or a top-level array, and
 * offers a list-building routine that subclasses drive by overriding createItem. A subclass calls
 * parseListField with a root and a key; that looks up the array and hands each element to
 * createItem. getData and getList return null here and are overridden per response type.
 * isSuccess, getErrno and getErrmsg read the root's "errno" and "errmsg" fields.
 */
package com.lansanex.consumer.guard.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser {

    /**
     * Raw text kept so that parseObject or parseArray can parse it after parseJson stores it.
     */
    private String json;
    /**
     * Set either by the JSONObject constructor or by parseObject. It stays null when the text is
     * an array.
     */
    protected JSONObject rootObject;
    /**
     * Filled only on the string path, and only when "data" is an object.
     */
    protected JSONObject dataObject;
    protected JSONArray dataArray;

    /**
     * 构造方法
     * 
     * @throws JSONException
     */
    public BaseParser(String json) throws JSONException {
        // When the text starts with "[", rootObject stays null, so isSuccess returns false and
        // getErrmsg returns null.
        parseJson(json);
    }

    public BaseParser(JSONObject json) {
        rootObject = json;
    }

    /**
     * 解析json字符串，数组结构转换为JSONArray，否则转换为JSONObject
     * 
     * @throws JSONException
     */
    public void parseJson(String json) throws JSONException {
        this.json = json;

        if (isArrayJson(json)) {
            parseArray();
        } else {
            parseObject();
        }
    }

    /**
     * 检测json结构，判断是否为数组
     */
    private boolean isArrayJson(String json) {
        // Only the first character is checked, so text with leading whitespace before "[" takes
        // the object path.
        return json.startsWith("[");
    }

    /**
     * 解析JSONObject，反回一个JavaBean对象
     * 
     * @param classType 将要生成的JavaBean的类型
     * @param data JSONObject对象
     */
    protected Object createItem(Class classType, JSONObject data) {
        // This default returns null, so a subclass that does not override it gets a list of nulls,
        // one per element.
        return null;
    }

    /**
     * 解析根元素的所有属性字段
     * 
     * @throws JSONException
     */
    private void parseObject() throws JSONException {
        rootObject = new JSONObject(json);
        // optJSONObject gives null when "data" is absent or not an object.
        dataObject = rootObject.optJSONObject("data");
    }

    /**
     * 解析根元素为json数组结构
     * 
     * @throws JSONException
     */
    private void parseArray() throws JSONException {
        dataArray = new JSONArray(json);
    }

    /**
     * 解析json元素，封装到一个list的对象中并返回
     * 
     * @param classType 将要生成的JavaBean的List集合的类型
     * @param data JSONArray
     * @return List对象
     */
    private List parseList(Class classType, JSONArray data) {
        List list = new ArrayList<Object>();
        try {
            if (!isEmptyArray(data)) {
                int len = data.length();
                for (int i = 0; i < len; i++) {
                    list.add(parseItem(classType, data.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            // Any element that is not an object throws here, and the whole result becomes null
            // rather than a partial list. Callers can therefore get null as well as an empty list;
            // for example, ["a"] gives null.
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析json元素item，封装到对象中并返回该对象
     * 
     * @param classType 将要生成的JavaBean的类型
     * @param data JSONObject对象
     * @return JavaBean对象
     */
    private Object parseItem(Class classType, JSONObject data) {
        // Whatever createItem returns, null included, becomes the list entry.
        Object object = null;
        if (data != null) {
            object = createItem(classType, data);
            if (object != null) {
                return object;
            }
        }
        return object;
    }

    /**
     * 用于检测将要解析的JSONArray里是否包含有内容
     */
    public boolean isEmptyArray(JSONArray jsonArray) {
        // Null counts as empty, and so does a zero-element array, which serializes as "[]".
        return (jsonArray == null)
                || (jsonArray.toString().trim().equals("[]"));
    }

    /**
     * 用于子类解析根节点下的元素，用于和array做区分，object关注key/value
     */
    public Object getData() {
        return null;
    }

    /**
     * 用于子类解析根节点下的元素，用于和object做区分，array只关注list
     */
    public List getList() {
        return null;
    }

    /**
     * 解析json中的一个字段封装到数组
     * 
     * @param classType 基类classType
     * @param root json.root
     * @param key json中的field
     * @return 封装了值得List
     */
    protected List parseListField(Class classType, JSONObject root, String key) {
        // root must be non-null. A missing key or a non-array value gives an empty list.
        return parseList(classType, root.optJSONArray(key));
    }

    /**
     * 检测json是否加载成功
     * 
     * @return true if loading is successful.
     */
    public boolean isSuccess() {
        // A missing or non-numeric errno defaults to -1, so only an explicit 0 counts as success.
        // For example, {"errno":3} gives false.
        return rootObject != null
                && rootObject.optInt("errno", -1) == 0;
    }

    public int getErrno() {
        // Unlike isSuccess and getErrmsg, this reads rootObject with no null check, so it needs a
        // parser built from an object.
        return rootObject.optInt("errno", -1);
    }

    public String getErrmsg() {
        // optString gives "" when "errmsg" is missing; the result is null only when there is no
        // root.
        return rootObject != null ? rootObject.optString("errmsg")
                : null;
    }
}
