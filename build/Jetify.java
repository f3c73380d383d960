import java.io.*;
import java.nio.file.*;

/**
 * Build step (prepare.sh): SmartRefreshLayout 2.x is published compiled against the old support
 * library (android.support.*); Gradle's jetifier rewrites it to AndroidX. This does the same for the
 * class files given: the class names in each constant pool are pointed at their AndroidX packages.
 */
public class Jetify {
  static final String[][] MAP = {
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
    {"android/support/v4/view/", "androidx/core/view/"},
    {"android/support/v4/content/", "androidx/core/content/"},
    {"android/support/annotation/", "androidx/annotation/"},
    {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
  };

  public static void main(String[] args) throws IOException {
    for (String f : args) {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(Paths.get(f))));
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeInt(in.readInt()); // magic
      out.writeInt(in.readInt()); // version
      int count = in.readUnsignedShort();
      out.writeShort(count);
      for (int i = 1; i < count; i++) {
        int tag = in.readUnsignedByte();
        out.writeByte(tag);
        if (tag == 1) {
          String s = in.readUTF();
          for (String[] m : MAP) {
            s = s.replace(m[0], m[1]);
          }
          out.writeUTF(s);
          continue;
        }
        int size = tag == 5 || tag == 6 ? 8 : tag == 15 ? 3 : tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2 : 4;
        byte[] b = new byte[size];
        in.readFully(b);
        out.write(b);
        if (size == 8) {
          i++;
        }
      }
      in.transferTo(out);
      Files.write(Paths.get(f), bytes.toByteArray());
    }
  }
}
