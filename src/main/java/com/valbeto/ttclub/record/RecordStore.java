/*
 * Keeps one shared store of record rules and the user's selected records. Each rule family has a
 * map plus parallel key and name arrays: a load method fills the map from those arrays through
 * fillRules, and a getter rebuilds an ordered list through toRuleList using the key array order.
 * Male or female arrays are picked by the static category value. Selected entries go into two
 * lists that toJson reads together, grouping some categories into arrays and pulling one into
 * remark.
 */
package com.valbeto.ttclub.record;

import com.valbeto.ttclub.bean.record.Record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordStore {

    /**
     * Created lazily by getInstance; all callers share this one store.
     */
    private static RecordStore sInstance;

    /**
     * Static, so every reference sees the same category values; they pick male versus female lists
     * and are written into toJson.
     */
    public static int category;
    public static int subCategory;

    // remark
    private String remark;

    private List<Record> records = new ArrayList<>();
    private List<Record> recordValues = new ArrayList<>();

    /**
     * Indexed by a 1-based category number minus one, so nine entries allow categories 1 through
     * 9.
     */
    private String[] categoryNames = {"", "", "", "", "", "", "", "", ""};

    /**
     * Passed as the ids to fillRules for point, grade, level, tag and group rules; it starts
     * empty, which leaves every rule code at 0.
     */
    public int[] typeIds = {};

    public HashMap<String, RecordRule> pointMap = new HashMap<>(); // 积分
    public String[] pointNames = {"", "", "", ""}; // 积分
    public String[] pointKeys = {"", "", "", ""}; // 积分

    public HashMap<String, RecordRule> gradeMap = new HashMap<>();
    public String[] maleNames = {"", "", "", ""}; // 风格男
    public String[] maleKeys = {"", "", "", ""}; // 风格男
    public String[] femaleNames = {"", "", "", ""};
    public String[] femaleKeys = {"", "", "", ""}; // 风格女

    public HashMap<String, RecordRule> levelMap = new HashMap<>();
    public String[] levelNames1 = {"", "", "", ""};
    public String[] levelKeys1 = {"", "", "", ""}; // 段位风格男 男用
    public String[] levelNames2 = {"", "", "", ""};
    public String[] levelKeys2 = {"", "", "", ""}; // 段位风格女 女用

    public HashMap<String, RecordRule> tagMap = new HashMap<>();
    public String[] tagNames = {"", "", ""}; // 标签类型
    public String[] tagKeys = {"", "", ""}; // 标签类型

    public HashMap<String, RecordRule> groupMap = new HashMap<>();
    public String[] groupNames = {"", "", "", ""}; // 战队
    public String[] groupKeys = {"", "", "", ""}; // 战队

    public HashMap<String, RecordRule> nameMap = new HashMap<>();
    public int[] nameIds = {};
    public String[] nameKeys = {"", "", "", "", ""}; // 名字
    public String[] nameValues = {"", "", "", "", ""}; // 名字

    public HashMap<String, RecordRule> peepMap = new HashMap<>();
    public int[] peepIds = {};
    public String[] peepKeys = {"", "", "", ""}; // 偷窥
    public String[] peepNames = {"", "", "", "", ""}; ///偷窥

    public static RecordStore getInstance(){
        if (sInstance == null) {
            sInstance = new RecordStore();
        }

        return sInstance;
    }

    public void setCategories(int category, int subCategory){
        this.subCategory = subCategory;
        this.category = category;
    }

    public void setSubCategory(int code){
        this.subCategory = code;
    }

    public int[] getTypeIds(){
        int [] ids;
        // Sub-categories 1 and 2 give an empty array; any other, e.g. 7, gives the single-element
        // array {7}.
        switch (subCategory) {
            case 1: ids = new int[] {}; break;
            case 2: ids = new int[] {}; break;
            default: ids = new int[] {subCategory}; break;
        }
        return ids;
    }

    // 获取[积分]选项的rule对象序列
    public List<RecordRule> getPointList() {
        return toRuleList(pointMap, pointKeys);
    }

    // 创建[积分]规则
    public void loadPointRules(){
        // Every point rule is tagged with level 4 and takes its code from typeIds.
        fillRules(pointMap, 4, typeIds, pointKeys, pointNames);
    }

    // 获取[风格]选项的rule对象序列
    public List<RecordRule> getGradeList(){
        // Category 1 selects the male keys; any other value, including 0, selects the female keys.
        return category == 1 ? toRuleList(gradeMap, maleKeys) : toRuleList(gradeMap, femaleKeys);
    }

    // 创建[风格]规则
    public void loadGradeRules(){
        // Both key sets go into one map, so a key present in both arrays keeps only the female
        // rule.
        fillRules(gradeMap, 5, typeIds, maleKeys, maleNames);
        fillRules(gradeMap, 5, typeIds, femaleKeys, femaleNames);
    }

    public RecordRule getLevelRule(String key){
        return levelMap.get(key);
    }

    // 获取[段位]选项的rule对象序列
    public List<RecordRule> getLevelList(){
        return category == 1 ? toRuleList(levelMap, levelKeys1) : toRuleList(levelMap, levelKeys2);
    }


    // 创建[段位]规则
    public void loadLevelRules(){
        // Same shared-map behaviour as grade rules: level 6, male then female, later puts
        // overwriting equal keys.
        fillRules(levelMap, 6, typeIds, levelKeys1, levelNames1);
        fillRules(levelMap, 6, typeIds, levelKeys2, levelNames2);
    }

    // 获取[标签]选项的rule对象序列
    public List<RecordRule> getTagList(){
        return toRuleList(tagMap, tagKeys);
    }

    // 创建[标签]规则
    public void loadTagRules(){
        fillRules(tagMap, 9, typeIds, tagKeys, tagNames);
    }

    // 获取[群]选项的rule对象序列
    public List<RecordRule> getGroupList(){
        return toRuleList(groupMap, groupKeys);
    }

    // 创建[群]规则
    public void loadGroupRules(){
        fillRules(groupMap, 3, typeIds, groupKeys, groupNames);
    }

    // 获取[名字]选项的rule对象序列
    public List<RecordRule> getNameList(){
        return toRuleList(nameMap, nameKeys);
    }

    // 创建[名字]规则
    public void loadNameRules(){
        // Unlike the other families, codes come from nameIds rather than typeIds.
        fillRules(nameMap, 2, nameIds, nameKeys, nameValues);
    }

    // 获取[偷窥]选项的rule对象
    public RecordRule getPeepRule(String key){
        return peepMap.get(key);   //根据name 查找rule
    }

    // 获取[偷窥]选项的rule对象序列
    public List<RecordRule> getPeepList(){
        return toRuleList(peepMap, peepKeys);
    }

    // 创建[偷窥]选项的Rule对象
    public void loadPeepRules(){
        fillRules(peepMap, 1, peepIds, peepKeys, peepNames);
    }

    // 依据keys 将map中的对象序列化
    private List<RecordRule> toRuleList(HashMap<String, RecordRule> map, String[] keys){
        List<RecordRule> list = new ArrayList<>();

        for (int i = 0; i < keys.length; i++) {
            for (String key : map.keySet()) {
                if (keys[i].equals(key)) {
                    list.add(i, map.get(key));
                }
            }
        }

        return list;
    }

    // 依据双数组将map填充
    private void fillRules(HashMap<String, RecordRule> map, int level, int[] ids, String[] keys, String[] names){
        for (int i = 0; i < keys.length; i++) {
            RecordRule rule = new RecordRule();

            // Example with 4 keys: ids {3, 5, 8, 9} gives codes 3, 5, 8, 9; ids {7} gives 7 to all
            // four; an empty ids leaves every code at 0.
            if (ids.length > 1) rule.setCode(ids[i]);
            else if (ids.length == 1) rule.setCode(ids[0]);

            // Each rule records the category in effect when it was filled, not when it is read.
            rule.setIndex(category);
            // The rule's key comes from names[i] and its name from keys[i], while the map itself
            // is keyed by keys[i].
            rule.setKey(names[i]);
            rule.setName(keys[i]);
            rule.setLevel(level);
            map.put(keys[i], rule);
        }
    }

    // 添加记录
    public void addRecord(int category, String value) {
        Record record = new Record();
        record.setCate(categoryNames[category - 1]);
        record.setVal(value);
        recordValues.add(record);

        // The entry goes into recordValues here and into records through addCategoryRecord, so the
        // two lists grow together.
        addCategoryRecord(category, value);
    }

    // 移除记录
    public void removeRecord(int category, String value) {
        for (int i = 0; i < recordValues.size(); i++) {
            Record record = recordValues.get(i);
            if (record.getCate().equals(categoryNames[category - 1]) && record.getVal().equals(value)) {
                recordValues.remove(i);
            }
        }

        removeCategoryRecord(category, value);
    }

    /**
     * Adds only to records, so toJson sees the category without an extra value in recordValues.
     */
    public void addCategoryRecord(int category, String value){
        Record record = new Record();
        record.setCate(categoryNames[category - 1]);
        record.setVal(value);
        records.add(record);
    }

    public void removeCategoryRecord(int category, String value){
        for (int i = 0; i < records.size(); i++) {
            Record record = records.get(i);
            if (record.getCate().equals(categoryNames[category - 1]) && record.getVal().equals(value)) {
                records.remove(i);
            }
        }
    }

    public String getRemark(){
        return remark;
    }

    /**
     * Builds one JSON object holding the categories and a detail object made from records; as a
     * side effect it updates remark.
     */
    public String toJson(){
        JSONObject main = new JSONObject();
        JSONObject detail = new JSONObject();

        try {
            // 主分类
            main.put("", category);

            // 子分类
            main.put("", subCategory);

            // 规则记录集
            for (int i = 0; i < records.size(); i++) {
                Record record = records.get(i);

                // 这几个分类以数组形式收集所有选中的值
                if (record.getCate().equals(categoryNames[1])
                        || record.getCate().equals(categoryNames[4])
                        || record.getCate().equals(categoryNames[3])) {
                    // For these three categories the array is rebuilt from every recordValues
                    // entry of the same category, so several records of one category produce the
                    // same complete array.
                    JSONArray array = new JSONArray();
                    for (int j = 0; j < recordValues.size(); j++) {
                        if (record.getCate().equals(recordValues.get(j).getCate())) {
                            array.put(recordValues.get(j).getVal());
                        }
                    }

                    detail.put(record.getCate(), array);
                } else if (record.getCate().equals(categoryNames[8])) {
                    // This category is not written to detail; its last value becomes the remark.
                    remark = record.getVal();
                } else if (record.getCate().equals(categoryNames[7])) {
                    // This category's value is stored under the key of categoryNames[4], not its
                    // own.
                    detail.put(categoryNames[4], record.getVal());
                } else {
                    detail.put(record.getCate(), record.getVal());
                }

            }
            main.put("", detail);

        } catch (JSONException e) {
            // On failure the stack trace is printed and whatever was built so far is still
            // returned.
            e.printStackTrace();
        }
        // 返回json字符串
        return main.toString();
    }

    // 清除选择的记录
    public void clearRecords(){
        // Leaves the rule maps and remark untouched.
        records.clear();
        recordValues.clear();
    }

    //reset entire
    public void clearAll(){
        tagMap.clear();
        records.clear();
        recordValues.clear();

        peepMap.clear();
        pointMap.clear();
        nameMap.clear();
        groupMap.clear();
        levelMap.clear();
        gradeMap.clear();
    }

    /**
     * Inner class, so each rule is tied to a RecordStore instance; index is write-only here.
     */
    public class RecordRule{
        private int level;
        private int code;
        private String key;
        private String name;
        private int index;

        public int getCode() {
            return code;
        }
        public void setCode(int code) {
            this.code = code;
        }
        public String getKey() {
            return key;
        }
        public void setKey(String key) {
            this.key = key;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setIndex(int index){
            this.index = index;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
