/*
 * Lists every class directly inside a package, which ARouter needs to find its generated route
 * classes. It asks the test class loader for each class-path root that holds the package's
 * directory. Folders are read by listing their files, and jars by scanning their entry names. The
 * results are collected as fully qualified names in a set, so a class found under two roots counts
 * once.
 */
package com.lorredor.supei;

import android.content.Context;
import com.alibaba.android.arouter.utils.ClassUtils;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter finds its generated route classes by scanning the APK's dex files, which do not
 * exist under Robolectric. This shadow answers the same question from the JVM class path.
 * Registered for every test in robolectric.properties (shadows=, instrumentedPackages=).
 */
@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowARouterClassUtils {
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        String dir = packageName.replace('.', '/');
        Enumeration<URL> urls = ShadowARouterClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.toURI()).listFiles();
                if (files == null) continue;
                for (File f : files) {
                    String n = f.getName();
                    // Cutting 6 characters drops ".class". Sub-folders are skipped because their
                    // names lack that ending.
                    if (n.endsWith(".class")) names.add(packageName + "." + n.substring(0, n.length() - 6));
                }
            } else if ("jar".equals(url.getProtocol())) {
                // A jar URL's path looks like "file:/libs/x.jar!/a/b". Skipping the 5 characters
                // of "file:" and stopping at '!' leaves "/libs/x.jar".
                String jar = url.getPath().substring(5, url.getPath().indexOf('!'));
                try (JarFile jf = new JarFile(jar)) {
                    for (Enumeration<JarEntry> e = jf.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        // This keeps only entries directly in the package. With dir "a/b",
                        // "a/b/C.class" has no '/' after "a/b/" and is kept, while "a/b/c/D.class"
                        // is dropped.
                        if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return names;
    }
}
