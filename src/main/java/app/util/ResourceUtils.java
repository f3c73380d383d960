/*
 * Looks up Android resource ids by name in the app's own package at run time. Most methods pass
 * the name and a resource type to Resources.getIdentifier, which returns 0 when nothing matches.
 * Styleable entries are not found that way, so the last two methods read static fields of the
 * generated R classes by reflection. They return null or 0 when the class or field is missing.
 */
package app.util;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceUtils {
    public static int getStringId(Context c, String name) {
        return c.getResources().getIdentifier(name, "string", c.getPackageName());
    }

    public static int getDrawableId(Context c, String name) {
        return c.getResources().getIdentifier(name, "drawable", c.getPackageName());
    }

    public static int getViewId(Context c, String name) {
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    public static int getStyleId(Context c, String name) {
        return c.getResources().getIdentifier(name, "style", c.getPackageName());
    }

    public static int getLayoutId(Context c, String name) {
        return c.getResources().getIdentifier(name, "layout", c.getPackageName());
    }

    public static int getColorId(Context c, String name) {
        return c.getResources().getIdentifier(name, "color", c.getPackageName());
    }

    public static int getBoolId(Context c, String name) {
        return c.getResources().getIdentifier(name, "bool", c.getPackageName());
    }

    public static int getDimenId(Context c, String name) {
        return c.getResources().getIdentifier(name, "dimen", c.getPackageName());
    }

    public static int getRawId(Context c, String name) {
        return c.getResources().getIdentifier(name, "raw", c.getPackageName());
    }

    public static int getAttrId(Context c, String name) {
        return c.getResources().getIdentifier(name, "attr", c.getPackageName());
    }

    public static int getArrayId(Context c, String name) {
        return c.getResources().getIdentifier(name, "array", c.getPackageName());
    }
    public static int getAnimId(Context c, String name) {
        return c.getResources().getIdentifier(name, "anim", c.getPackageName());
    }
    /**
     * Returns the first public field of R$styleable whose name equals the argument. Any failure,
     * from a missing R class to a field that is not an int[], is printed and null is returned.
     */
    public static int[] getStyleableArray(Context c, String name) {
        Class r = null;
        int[] array = null;
        try {
            // R$styleable is the binary name of the nested class, which Class.forName needs in
            // place of R.styleable.
            r = Class.forName(c.getPackageName() + ".R$styleable");

            Field[] fields = r.getFields();
            for (Field f : fields) {
                if (f.getName().equals(name)) {
                    array = (int[]) f.get(null);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return array;
    }
    /**
     * Returns the int value of a styleable field, such as an attribute index, or 0 if no such
     * field is found.
     */
    public static int getStyleableId(Context context, String name) {
        String packageName = context.getPackageName();
        Class r = null;
        int id = 0;
        try {
            r = Class.forName(packageName + ".R");

            // Searches the public member classes of R for the one named styleable, instead of
            // loading R$styleable by its binary name.
            Class[] classes = r.getClasses();
            Class desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                if (classes[i].getSimpleName().equals("styleable")) {
                    desireClass = classes[i];

                    break;
                }
            }

            if (desireClass != null) {
                for (java.lang.reflect.Field f : desireClass.getFields()) {
                    if (f.getName().equals(name)) {
                        // If the name matches an int[] field, this cast throws before id is set,
                        // so the catch below prints the error and 0 is returned.
                        id = (Integer) f.get(null);
                        break;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return id;
    }


}
