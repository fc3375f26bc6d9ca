/*
 * Logs to Android Logcat through one shared instance: each public static method forwards to a
 * private instance method that checks isEnabled, prefixes the text with the calling file, line and
 * method taken from the stack, and writes it under the default or a given tag. Object dumps walk
 * fields by reflection through KClassUtils, pick a printer from KTypeUtils.getVariableType, and
 * recurse into nested objects, lists and arrays with growing indentation. A timer keeps named
 * checkpoints in a list plus a name-to-time map; startRunningTime resets both, addCheckPointTime
 * appends, and the print methods report elapsed milliseconds from the first entry.
 */
package com.torrivex.log;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class KLog {

    private  Context context;
    /**
     * Checked by every output path; when false, logging, dumping and checkpoint recording do
     * nothing.
     */
    private  boolean isEnabled = true;
    private String tag = "KLog";
    /**
     * How many leading and how many trailing elements printArray shows before eliding the middle;
     * lists are not capped by it.
     */
    private int maxListValueCount = 10;
    /**
     * Checkpoint names in recording order, duplicates kept; index 0 is the baseline all elapsed
     * times are measured from.
     */
    private List<String> runningTimeList = new ArrayList<>();
    /**
     * Holds the latest System.currentTimeMillis() per name, so a repeated checkpoint name keeps
     * only its last time and both list entries print that time.
     */
    private Map<String, Long> runningTimeMap = new HashMap<>();

    private KLog(){}

    /**
     * Holder idiom: the instance is built when LazyHolder is first touched, and JVM class
     * initialisation makes that happen once.
     */
    private static class LazyHolder{
        private static final KLog sfInstance = new KLog();
    }

    public static KLog getInstance(){
        return LazyHolder.sfInstance;
    }

    public static KLog newInstance(Application application){
        // Creates nothing new; it stores the application context on the shared instance and
        // returns that instance.
        LazyHolder.sfInstance.context = application.getApplicationContext();
        return LazyHolder.sfInstance;
    }

    public boolean isEnabled(){ return isEnabled; }

    /**
     * Writes through LazyHolder.sfInstance, the same object as this because the constructor is
     * private, and returns it for chaining.
     */
    public KLog setTag(String aTag) {
        LazyHolder.sfInstance.tag = aTag;
        return LazyHolder.sfInstance;
    }

    public KLog setEnable(boolean enable) {
        LazyHolder.sfInstance.isEnabled = enable;
        return LazyHolder.sfInstance;
    }

    public KLog setMaxListValueCount(int nCount) {
        LazyHolder.sfInstance.maxListValueCount = nCount;
        return LazyHolder.sfInstance;
    }
    // 아래의 StartRunningTime부터  PrintRunningTime까지가 1COT
    public static void startRunningTime() {
        LazyHolder.sfInstance.StartRunningTime();
    }
    public static void addCheckPointTime(String name) {
        LazyHolder.sfInstance.AddCheckPointTime(name);
    }
    public static void printRunningTime(String message) {
        LazyHolder.sfInstance.PrintRunningTime(message);
    }
    public static void printRunningTime(String message, String checkPointName) {
        LazyHolder.sfInstance.PrintRunningTime(message, checkPointName);
    }
    public static void printRunningTime(String message, String startCheckPoint, String endCheckPoint) {
        LazyHolder.sfInstance.PrintRunningTime(message, startCheckPoint, endCheckPoint);
    }
    // 위의 StartRunningTime부터  PrintRunningTime까지가 1COT
    public static void printAvrageRunningTime(String message) { LazyHolder.sfInstance.PrintAvrageRunningTime(message);}

    public static KLog exception(Exception ex){
        return LazyHolder.sfInstance.PrintException(ex);
    }

    /**
     * Each public logging method calls exactly one private method, which calls buildMessages, so
     * the external caller sits at stack index 3; an extra layer in between would make the prefix
     * name the wrong frame.
     */
    public static KLog d(String message){
        return LazyHolder.sfInstance.D(message);
    }
    public static KLog d(String tag, String message){
        return LazyHolder.sfInstance.D(tag, message);
    }
    public static KLog i(String message){
        return LazyHolder.sfInstance.I(message);
    }
    public static KLog i(String tag, String message){
        return LazyHolder.sfInstance.I(tag, message);
    }
    public static KLog w(String message){
        return LazyHolder.sfInstance.W(message);
    }
    public static KLog w(String tag, String message){
        return LazyHolder.sfInstance.W(tag, message);
    }
    public static KLog v(String message){
        return LazyHolder.sfInstance.V(message);
    }
    public static KLog v(String tag, String message){
        return LazyHolder.sfInstance.V(tag, message);
    }
    public static KLog e(String message){
        return LazyHolder.sfInstance.E(message);
    }
    public static KLog e(String tag, String message){
        return LazyHolder.sfInstance.E(tag, message);
    }
    /**
     * A call like e("text") resolves to e(String), not here; only non-String arguments reach this
     * overload, dumped with an empty message.
     */
    public static KLog e(Object value){
        return LazyHolder.sfInstance.E("", value);
    }

    /**
     * With two String-typed arguments Java picks e(String tag, String message) instead, so a value
     * declared as String is treated as a message under a custom tag.
     */
    public static KLog e(String message, Object value){
        return LazyHolder.sfInstance.E(message, value);
    }
    /**
     * Logs the name of a constant in clazz whose int value equals value, preferring names that
     * start with flags.
     */
    public static KLog e(String message, Class<?> clazz, String flags, int value) {
        return LazyHolder.sfInstance.E(message, clazz, flags, value);
    }

    private String buildMessages(String message){

        // Frame 0 is this method, 1 the private D/E/I/V/W or timing method, 2 the public static
        // wrapper, 3 the code that called it.
        final StackTraceElement[] stackTraces = (new Throwable()).fillInStackTrace().getStackTrace();
        final StackTraceElement caller = stackTraces[3];
        StringBuilder builder = new StringBuilder();
        builder.append("[")
                .append(caller.getFileName().replace(".java", ""))
                .append(":")
                .append(caller.getLineNumber())
                .append(":")
                .append(caller.getMethodName())
                .append("] ")
                .append(message);
        return builder.toString();
    }

    private KLog PrintException(Exception ex){
        if(isEnabled)
            ex.printStackTrace();
        return LazyHolder.sfInstance;
    }

    private KLog D(String message){
        if(isEnabled)
            Log.d(tag, buildMessages(message));
        return LazyHolder.sfInstance;
    }
    private KLog D(String customTag, String message){
        if(isEnabled)
            Log.d(customTag, buildMessages(message));
        return LazyHolder.sfInstance;
    }

    private KLog E(String message){
        if(isEnabled)
            Log.e(tag, buildMessages(message));
        return LazyHolder.sfInstance;
    }
    private KLog E(String customTag, String message){
        if(isEnabled)
            Log.e(customTag,buildMessages(message));
        return LazyHolder.sfInstance;
    }

    private KLog I(String customTag, String message){
        if(isEnabled)
            Log.i(customTag, buildMessages(message));
        return LazyHolder.sfInstance;
    }

    private KLog I(String message){
        if(isEnabled)
            Log.i(tag, buildMessages(message));
        return LazyHolder.sfInstance;
    }

    private KLog V(String customTag, String message){
        if(isEnabled)
            Log.v(customTag, buildMessages(message));
        return LazyHolder.sfInstance;
    }

    private KLog V(String message){
        if(isEnabled)
            Log.v(tag, buildMessages(message));
        return LazyHolder.sfInstance;
    }

    private KLog W(String customTag, String message){
        if(isEnabled)
            Log.w(customTag, buildMessages(message));
        return LazyHolder.sfInstance;
    }

    private KLog W(String message){
        if(isEnabled)
            Log.w(tag, buildMessages(message));
        return LazyHolder.sfInstance;
    }

    private KLog E(String message, Object value){
        if(isEnabled){
            StringBuilder sb = new StringBuilder();
            sb.append(buildMessages(message));
            // Starting at -1 lets valuesFromClass increment to depth 0, so the top-level class has
            // no indent; the whole dump goes out as one Log.e entry under the default tag.
            valuesFromClass(sb, value, -1);
            Log.e(tag, sb.toString());
        }
        return LazyHolder.sfInstance;
    }
    private KLog E(String message, Class<?> clazz, String flags, int value) {
        if(isEnabled){
            String valueName = valueNameFromMember(clazz, flags, value);
            StringBuilder sb = new StringBuilder();
            sb.append(buildMessages(message));
            // For example, a match FLAG_A with value 1 and message "mode" gives "... mode
            // FLAG_A(1)"; with no match the name is Unknown.
            sb.append(" ").append(valueName).append("(").append(value).append(")");
            Log.e(tag, sb.toString());
        }
        return LazyHolder.sfInstance;
    }

    // Start COT
    private void StartRunningTime() {
        if (isEnabled) {
            // Clearing both collections makes each run independent; the "@START@" sentinel at
            // index 0 is the baseline every later print measures from.
            runningTimeList.clear();
            runningTimeMap.clear();

            String startTime = "@START@";
            runningTimeList.add(startTime);
            runningTimeMap.put(startTime, System.currentTimeMillis());

        }
    }
    private void AddCheckPointTime(String checkPointName) {
        if (isEnabled) {

            // There is no start check: if startRunningTime was never called, this first checkpoint
            // becomes index 0 and thus the baseline.
            runningTimeList.add(checkPointName);
            runningTimeMap.put(checkPointName, System.currentTimeMillis());

        }
    }
    private void PrintRunningTime(String message) {

        if (isEnabled) {
            // With only the start recorded, an "@LAST@" entry stamped now is added so there is one
            // elapsed value; it stays in the list, so a later call reprints that same time.
            if (runningTimeList.size() == 1) {
                String endTime = "@LAST@";
                runningTimeList.add(endTime);
                runningTimeMap.put(endTime, System.currentTimeMillis());
            } else if(runningTimeList.size() == 0) {
                // Logged without the caller prefix from buildMessages.
                Log.e(tag, "None StartRunningTime");
                return;
            }

            StringBuilder sb = new StringBuilder();

            sb.append(buildMessages(message));

            String startTimename = runningTimeList.get(0);

            long startTime = runningTimeMap.get(startTimename);

            // Times are cumulative from the baseline, not from the previous checkpoint, and follow
            // the message with no separator: start at 1000, load at 1250, draw at 1400 gives
            // "...messageload:250 draw:400 ".
            for (int i=1; i< runningTimeList.size(); i++) {
                String checkPointName = runningTimeList.get(i);

                long time = runningTimeMap.get(checkPointName);
                sb.append(checkPointName).append(":").append(time - startTime).append(" ");
            }

            Log.e(tag, sb.toString());
        }
    }
    // End COT
    private void PrintRunningTime(String message, String checkPointName) {

        // Like the one-argument overload, this prints nothing when disabled or not started, nor
        // for an unknown checkpoint name.
        if (!isEnabled || runningTimeList.isEmpty() || !runningTimeMap.containsKey(checkPointName))
            return;
        StringBuilder sb = new StringBuilder();

        sb.append(buildMessages(message));

        // Measures from index 0 to the named checkpoint, e.g. 1000 to 1250 gives "load:250 ".
        String startTimename = runningTimeList.get(0);
        long startTime = runningTimeMap.get(startTimename);
        long time = runningTimeMap.get(checkPointName);
        sb.append(checkPointName).append(":").append(time - startTime).append(" ");

        Log.e(tag, sb.toString());
    }
    private void PrintRunningTime(String message, String startTimename, String endTimename) {

        StringBuilder sb = new StringBuilder();

        sb.append(buildMessages(message));

        // Either name may be "@START@" or any checkpoint, and the result is negative if
        // endTimename was recorded first; the header is built before the guard but logged only
        // when enabled and both names exist.
        Long startTime = runningTimeMap.get(startTimename);
        Long time = runningTimeMap.get(endTimename);
        if (!isEnabled || startTime == null || time == null)
            return;
        sb.append(endTimename).append(":").append(time - startTime).append(" ");

        Log.e(tag, sb.toString());
    }
    private void PrintAvrageRunningTime(String message) {
        // Averages each checkpoint's cumulative elapsed time, not the gaps between them: 250 and
        // 400 sum to 650, over 2 entries giving 325.0.
        if (isEnabled && !runningTimeList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(buildMessages(message));
            String checkPointName = runningTimeList.get(0);
            long startTime = runningTimeMap.get(checkPointName);
            long sumRunningTime = 0;
            for (int i=1; i< runningTimeList.size(); i++) {
                checkPointName = runningTimeList.get(i);
                long time = runningTimeMap.get(checkPointName);
                sumRunningTime += time - startTime;
            }
            float fSumRunningTime = sumRunningTime * 1.0f;
            // Excludes the baseline entry; with only the start recorded this is 0 and the float
            // division 0/0 yields NaN instead of throwing.
            float fCou = (runningTimeList.size()-1);
            float fAvR = fSumRunningTime / fCou;
            sb.append(fAvR);

            Log.e(tag, sb.toString());
        }
    }

    private String valueNameFromMember(Class<?> clazz, String flags, int value) {
        String key = "Unknown";
        Field[] fields;

        try{
            fields = clazz.getDeclaredFields();

            if (fields != null) {
                int val;

                for(Field f : fields) {

                    try{
                        // Passing clazz as the target works only for static fields, where the
                        // instance argument is ignored; instance fields, private fields and types
                        // that cannot widen to int throw and the empty catch skips them.
                        val = f.getInt(clazz);

                        if(val == value) {
                            // key keeps an equal-valued name even without the prefix, so if no
                            // prefixed name matches, the last equal one is returned rather than
                            // Unknown: MODE_A = 1 and FLAG_B = 1 with flags "STATE_" return
                            // FLAG_B; empty flags accept the first match.
                            key = f.getName();
                            // 같은 값이라도 flags로 시작하지 않는 이름이면 계속 찾는다
                            if(!TextUtils.isEmpty(key) && key.startsWith(flags) == false)
                                continue;
                            return key;
                        }
                    }
                    catch(Exception e) {
                    }
                }
            }
        }
        catch(Exception ex){
            // Goes through the public e(String) path, so the prefix names valueNameFromMember as
            // the caller, and the result stays Unknown.
            e(ex.getLocalizedMessage());
        }

        return key;
    }

    private void valuesFromClass(StringBuilder sb, Object ob, int depth) {
        // Each nesting level adds four spaces of indent; callers pass the parent's depth and this
        // increment puts the child one level deeper.
        depth++;

        StringBuilder space = new StringBuilder();
        for (int i=0; i<depth; i++)
            space.append("    ");

        sb.append("\n").append(space.toString()).append("# class ").append(ob.getClass().getSimpleName());

        // Superclass fields print before the class's own, and static fields are included.
        for (Field field : KClassUtils.getFieldList(ob)) {
            String name = field.getName();

            // These are prefix checks, so a field such as thisValue is skipped along with a name
            // like this$0.
            if(name.startsWith("this"))
                continue;
            if(name.startsWith("serialVersionUID"))
                continue;
            if(name.startsWith("shadow$")) // 자동으로 추가되는 필드 제외
                continue;
            if(name.startsWith("$")) // 자동으로 추가되는 필드 제외
                continue;

            Object value = null;
            final Class<?> classType = field.getType();
            // %10s right-aligns the declared type's simple name in ten columns and does not cut
            // longer names, e.g. "       int count = ".
            sb.append("\n").append(space.toString()).append(String.format(Locale.US,"%10s ", classType.getSimpleName())).append(name).append(" = ");

            try{
                value = KClassUtils.getFieldValue(ob, field, name);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            if (value == null) {
                sb.append("null");
                continue;
            }

            // Dispatch uses the declared field type rather than the runtime class of value, and
            // passes depth on so nested objects indent one level further.
            printByValueType(sb, classType, value, depth);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void printByValueType(StringBuilder sb, Class classType, Object value, int depth) {
        int basicType = KTypeUtils.getVariableType(classType);

        switch (basicType) {
            case KTypeUtils.TYPE_NORMAL: // 기본형, String
                printPrimitiveValue(sb, classType, value);
                break;

            case KTypeUtils.TYPE_ARRAY: // 배열
                printArray(sb, classType, value);
                break;

            case KTypeUtils.TYPE_OBJECT: // 사용자 클래스
                printCustomClass(sb, value, depth);
                break;
            case KTypeUtils.TYPE_JSON:
                // JSON values use their own compact toString, without the dump's indentation.
                sb.append(((JSONObject)value).toString());
                break;
            case KTypeUtils.TYPE_JSON_ARRAY:
                sb.append(((JSONArray)value).toString());
                break;

            case KTypeUtils.TYPE_LIST: // List
                printListArray(sb, value, depth);
                break;

            case KTypeUtils.TYPE_LIST_ARRAY: // 배열을 담은 ArrayList
                printDynamicArray(sb, value, depth);
                break;

            // Any other category appends value.toString().
            default:
                sb.append(value);
                break;
        }
    }

    private void printListArray(StringBuilder sb, Object obj, int depth) {
        List first = (List)obj;
        // This reads element 0 to pick how every element is printed, so an empty list prints as
        // [], and mixed element types are all printed the way the first one is.
        if(first.isEmpty()){
            sb.append("[]");
            return;
        }
        Object ob = first.get(0);
        int listTypeVariable = KTypeUtils.getVariableType(ob.getClass());
        sb.append("[");

        // NORMAL elements are appended by toString, so list Strings get no quotes, unlike String
        // fields.
        if(listTypeVariable == KTypeUtils.TYPE_NORMAL) {
            sb.append(ob);
        }else if(listTypeVariable != KTypeUtils.TYPE_OBJECT && listTypeVariable != KTypeUtils.TYPE_UNKNOWN) {
            // Other known categories are dispatched with each element's own runtime class; object
            // or unknown ones are dumped field by field.
            printByValueType(sb, ob.getClass(), ob, depth);
        }else{
            printCustomClass(sb,ob, depth);
        }

        for(int nInx=1; nInx<first.size(); nInx++){
            ob = first.get(nInx);
            sb.append(", ");

            if(listTypeVariable == KTypeUtils.TYPE_NORMAL) {
                sb.append(ob);
            }else if(listTypeVariable != KTypeUtils.TYPE_OBJECT && listTypeVariable != KTypeUtils.TYPE_UNKNOWN){
                printByValueType(sb, ob.getClass(), ob, depth);
            }else{
                printCustomClass(sb,ob, depth);
            }
        }
        sb.append("]");
    }

    private void printDynamicArray(StringBuilder sb, Object obj, int depth){

        ArrayList arr = (ArrayList) obj;
        if(arr.isEmpty()){
            sb.append("[]");
            return;
        }
        Object ob = arr.get(0);

        // The category comes from the first element's component type, e.g. int for an ArrayList of
        // int[], and is reused for every element.
        Class co = ob.getClass().getComponentType();
        int listTypeVariable = KTypeUtils.getVariableType(co);
        sb.append("[");

        if(listTypeVariable == KTypeUtils.TYPE_NORMAL) {
            sb.append(ob);
        }else if(listTypeVariable == KTypeUtils.TYPE_OBJECT) {
            printCustomClass(sb,ob, depth);
        }else{
            printByValueType(sb, co, ob, depth);
        }

        for(int nInx=1; nInx<arr.size(); nInx++){
            ob = arr.get(nInx);
            sb.append(", ");

            if(listTypeVariable == KTypeUtils.TYPE_NORMAL) {
                sb.append(ob);
            }else if(listTypeVariable == KTypeUtils.TYPE_OBJECT){
                printCustomClass(sb,ob, depth);
            }else{
                printByValueType(sb, co, ob, depth);
            }
        }

        sb.append("]");
    }

    // 앞쪽 maxListValueCount개, 뒤쪽 maxListValueCount개까지만 출력
    private void printArray(StringBuilder sb, Class classType, Object value) {
        // Empty arrays are answered here because every branch below reads arr[0] unconditionally.
        if(value.getClass().isArray() && Array.getLength(value) == 0){
            sb.append("[]");
            return;
        }
        // Branches go by the declared type, and String elements are quoted; with maxListValueCount
        // 10 and length 25, indices 0 to 9 print, then "...", then 15 to 24.
        if(classType.equals(String[].class)){
            String[] arr = (String[]) value;
            int count = Math.min(maxListValueCount, arr.length);
            sb.append("[\"").append(arr[0]).append("\"");
            for(int nInx=1; nInx<count; nInx++)
                sb.append(", \"").append(arr[nInx]).append("\"");
            if(count < arr.length){
                sb.append(", ...");
                for(int nInx=arr.length-maxListValueCount; nInx<arr.length; nInx++)
                    sb.append(", \"").append(arr[nInx]).append("\"");
            }
            sb.append("]");
        }else if(classType.equals(int[].class)){
            int[] arr = (int[]) value;
            int count = Math.min(maxListValueCount, arr.length);
            sb.append("[").append(arr[0]);
            for(int nInx=1; nInx<count; nInx++)
                sb.append(", ").append(arr[nInx]);
            if(count < arr.length){
                sb.append(", ...");
                for(int nInx=arr.length-maxListValueCount; nInx<arr.length; nInx++)
                    sb.append(", ").append(arr[nInx]);
            }
            sb.append("]");
        }else if(classType.equals(long[].class)){
            long[] arr = (long[]) value;
            int count = Math.min(maxListValueCount, arr.length);
            sb.append("[").append(arr[0]);
            for(int nInx=1; nInx<count; nInx++)
                sb.append(", ").append(arr[nInx]);
            if(count < arr.length){
                sb.append(", ...");
                for(int nInx=arr.length-maxListValueCount; nInx<arr.length; nInx++)
                    sb.append(", ").append(arr[nInx]);
            }
            sb.append("]");
        }else if(classType.equals(double[].class)){
            double[] arr = (double[]) value;
            int count = Math.min(maxListValueCount, arr.length);
            sb.append("[").append(arr[0]);
            for(int nInx=1; nInx<count; nInx++)
                sb.append(", ").append(arr[nInx]);
            if(count < arr.length){
                sb.append(", ...");
                for(int nInx=arr.length-maxListValueCount; nInx<arr.length; nInx++)
                    sb.append(", ").append(arr[nInx]);
            }
            sb.append("]");
        }else if(classType.equals(float[].class)){
            float[] arr = (float[]) value;
            int count = Math.min(maxListValueCount, arr.length);
            sb.append("[").append(arr[0]);
            for(int nInx=1; nInx<count; nInx++)
                sb.append(", ").append(arr[nInx]);
            if(count < arr.length){
                sb.append(", ...");
                for(int nInx=arr.length-maxListValueCount; nInx<arr.length; nInx++)
                    sb.append(", ").append(arr[nInx]);
            }
            sb.append("]");
        }else if(classType.equals(boolean[].class)){
            boolean[] arr = (boolean[]) value;
            int count = Math.min(maxListValueCount, arr.length);
            sb.append("[").append(arr[0]);
            for(int nInx=1; nInx<count; nInx++)
                sb.append(", ").append(arr[nInx]);
            if(count < arr.length){
                sb.append(", ...");
                for(int nInx=arr.length-maxListValueCount; nInx<arr.length; nInx++)
                    sb.append(", ").append(arr[nInx]);
            }
            sb.append("]");
        }else if(classType.equals(char[].class)){
            char[] arr = (char[]) value;
            int count = Math.min(maxListValueCount, arr.length);
            sb.append("[").append(arr[0]);
            for(int nInx=1; nInx<count; nInx++)
                sb.append(", ").append(arr[nInx]);
            if(count < arr.length){
                sb.append(", ...");
                for(int nInx=arr.length-maxListValueCount; nInx<arr.length; nInx++)
                    sb.append(", ").append(arr[nInx]);
            }
            sb.append("]");
        }else if(classType.equals(byte[].class)){
            byte[] arr = (byte[]) value;
            int count = Math.min(maxListValueCount, arr.length);
            sb.append("[").append(arr[0]);
            for(int nInx=1; nInx<count; nInx++)
                sb.append(", ").append(arr[nInx]);
            if(count < arr.length){
                sb.append(", ...");
                for(int nInx=arr.length-maxListValueCount; nInx<arr.length; nInx++)
                    sb.append(", ").append(arr[nInx]);
            }
            sb.append("]");
        }else if(classType.equals(short[].class)){
            short[] arr = (short[]) value;
            int count = Math.min(maxListValueCount, arr.length);
            sb.append("[").append(arr[0]);
            for(int nInx=1; nInx<count; nInx++)
                sb.append(", ").append(arr[nInx]);
            if(count < arr.length){
                sb.append(", ...");
                for(int nInx=arr.length-maxListValueCount; nInx<arr.length; nInx++)
                    sb.append(", ").append(arr[nInx]);
            }
            sb.append("]");
        }else{
            // 래퍼 타입 배열(Integer[] 등)과 그 밖의 객체 배열
            try{
                // A cast failure is swallowed, leaving only the partial text already
                // appended.
                Object[] arr = (Object[]) value;
                int count = Math.min(maxListValueCount, arr.length);
                // Elements are appended by toString, not expanded into their fields.
                sb.append("[").append(arr[0]);
                for(int nInx=1; nInx<count; nInx++)
                    sb.append(", ").append(arr[nInx]);
                if(count < arr.length){
                    sb.append(", ...");
                    for(int nInx=arr.length-maxListValueCount; nInx<arr.length; nInx++)
                        sb.append(", ").append(arr[nInx]);
                }
                sb.append("]");
            }catch (Exception ex){
            }
        }
    }

    private void printPrimitiveValue(StringBuilder sb, Class classType, Object value) {
        if(classType.equals(String.class)){
            // Only a declared String type gets quotes; every other value is appended by toString.
            sb.append("\"").append(value).append("\"");
        }else{
            sb.append(value);
        }
    }

    private void printCustomClass(StringBuilder sb, Object value, int depth) {
        // Passing depth unchanged suffices because valuesFromClass increments it, placing the
        // nested class one level deeper than its holder.
        valuesFromClass(sb,value, depth);
    }
}
