/*
 * Gives every bean a reflective toString that lists each public field's simple type name, field
 * name and current value.
 */
package com.daldalia.hai360.bean;

import java.lang.reflect.Field;

public class BaseBean {
    @Override
    public String toString() {
        Class cl = getClass();
        // getFields returns only public fields, including inherited ones such as code and msg, so
        // private state never appears.
        Field[] fileds = cl.getFields();
        StringBuffer sb = new StringBuffer();
        String name = cl.getName();
        // The output looks like " Class : {Name" followed by entries such as "int : \"code\" = 0",
        // with commas between entries and a closing brace.
        sb.append(" Class : {" + name.substring(name.lastIndexOf(".") + 1));
        for (int i = 0, len = fileds.length; i < len; i++) {
            StringBuffer sb2 = new StringBuffer();
            Class k = fileds[i].getType();
            String typeName = k.getName();
            typeName = typeName.substring(typeName.lastIndexOf(".") + 1);
            String filedName = fileds[i].getName();
            sb2.append(typeName + " : ");
            sb2.append("\"" + filedName + "\" = ");
            try {
                boolean flag = fileds[i].isAccessible();
                fileds[i].setAccessible(true);
                sb2.append(cl.getField(filedName).get(this));
                fileds[i].setAccessible(flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (i != len - 1)
                sb2.append(",");
            sb.append(sb2.toString());
        }
        sb.append("}");
        return sb.toString();
    }
}
