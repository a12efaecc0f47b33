/*
 * Thin static wrappers around one shared Gson instance, created in the static initializer, for
 * turning objects into JSON and JSON back into beans, lists and maps. Because of that initializer
 * the gson null checks pass once the class is loaded, and parse errors from Gson propagate to
 * callers.
 */
package tool;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import entity.BeanFamliyMembers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtil {
    private GsonUtil(){}
    private static Gson gson =null;
    static{
        if(gson==null){
            gson = new Gson();
        }
    }
    /**
     * 将对象转成json格式
     *
     * @param object
     * @return String
     */
    public static String GsonString(Object object) {
        String gsonString = null;
        if (gson!= null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }
    /**
     * 将json格式转成指定类型
     *
     * @param gsonString
     * @param type
     * @return 指定的类型
     */
    public static <T> T GsonToBean(String gsonString, Class<T> type) {
    		T t = null;
        if (gson != null) {
            // A null gsonString yields null, as Gson.fromJson does for null input.
            t= gson.fromJson(gsonString, type);
        }
        return t;
    }
    /**
     * 将json格式转成$T类型
     *
     * @param gsonString
     * @param cls
     * @return List<$T>
     */
    public static <T> List<T> GsonToList(String gsonString, Class<T> cls) {
        List<T> list = null;
        if (gson != null) {
            // getParameterized builds List<cls> at runtime, so elements become cls instances
            // rather than generic maps.
            list = gson.fromJson(gsonString,TypeToken.getParameterized(List.class, cls).getType());
        }
        return list;
    }
    public static List<BeanFamliyMembers> GsonToLists(String gsonString, Class<BeanFamliyMembers> cls) {
        List<BeanFamliyMembers> list = null;
        if (gson != null) {
            // The element type is fixed by the anonymous TypeToken, so the cls argument does not
            // change the result.
            list = gson.fromJson(gsonString,new TypeToken<List<BeanFamliyMembers>>(){}.getType());
        }
        return list;
    }

    /**
     * 将json格式转成list类
     *
     * @param json
     * @param cls
     * @return  List
     */
    public static <T> List<T> jsonToList(String json,Class<T> cls){
        Gson gson = new Gson();
        List<T> mList = new ArrayList<T>();
        JsonParser parser = new JsonParser();
        // getAsJsonArray throws IllegalStateException when the top-level JSON is not an array;
        // each element is then converted with the local Gson.
        JsonArray jsonArray = parser.parse(json).getAsJsonArray();
        List<JsonElement> jsonElementList = new ArrayList<>();
        for (JsonElement element : jsonArray)
            jsonElementList.add(element);
        for (JsonElement element : jsonElementList) {
            mList.add(gson.fromJson(element, cls));
        }
        return mList;
    }

    /**
     * 将json格式转成$T类型
     *
     * @param gsonString
     * @return List<Map<String,$T>>
     */
    public static <T> List<Map<String,T>> GsonToListMaps(String gsonString) {
        List<Map<String,T>> list = null;
        if (gson != null) {
            // T is erased, so map values come back as Gson's default types, not as T.
            list = gson.fromJson(gsonString,
                    new TypeToken<List<Map<String,T>>>(){}.getType());
        }
        return list;
    }
    /**
     * 将json格式转成$T类型
     *
     * @param gsonString
     * @return Map<String,$T>
     */
    public static <T> Map<String,T> GsonToMaps(String gsonString) {
        Map<String,T> map = null;
        if (gson != null) {
            map = gson.fromJson(gsonString,
                    new TypeToken<Map<String,T>>(){}.getType());
        }
        return map;
    }
}
