/*
 * Drives the hot fix end to end under Robolectric. A helper writes a patch zip and runs the three
 * parsers. The tests then check the extracted files, records that outlive a simulated restart, the
 * class loader and native library changes an install makes, the codes of failing installs, and
 * that uninstall and the start-up install undo and redo that work. State shared between calls
 * lives in files and in PatchManager's singleton, which setUp clears.
 */
package com.q1.mender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.loader.IDexLoader;
import com.q1.mender.loader.IResLoader;
import com.q1.mender.loader.impl.DefaultPatchInstaller;
import com.q1.mender.manager.PatchManager;
import com.q1.mender.parser.impl.DexParser;
import com.q1.mender.parser.impl.ResParser;
import com.q1.mender.parser.impl.SoParser;
import com.q1.sdk.mender.MenderHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.PathClassLoader;

/** Jobs 3 to 7: parse a patch zip, keep its records, install and uninstall it, and install at start. */
@RunWith(RobolectricTestRunner.class)
public class MenderTest {
    private static final String ID = "m1";
    /**
     * Content for every non-apk zip entry and for the app's own dex file; tests compare file bytes
     * with it to prove a part was copied.
     */
    private static final byte[] DEX = {'d', 'e', 'x', '\n'};

    private Application app;
    /**
     * A PathClassLoader over app.dex whose private dex elements the tests read before and after an
     * install. The application's own loader is not a BaseDexClassLoader, which is why passing app
     * instead gives code 21.
     */
    private PathClassLoader deviceLoader;
    /** The app, with a class loader that plays the device's. */
    private Context device;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        newProcess();
        File appDex = new File(app.getFilesDir(), "app.dex");
        Files.write(appDex.toPath(), DEX);
        deviceLoader = new PathClassLoader(appDex.getPath(), ClassLoader.getSystemClassLoader());
        device = new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() {
                return deviceLoader;
            }
        };
    }

    /**
     * Clearing the static instance makes the next getInstance build a new PatchManager. The record
     * test shows that this new instance reads the saved records back from files, as a fresh
     * process would.
     */
    private static void newProcess() throws Exception {
        set(PatchManager.class, null, "sInstance", null);
    }

    /**
     * Sets a private field through reflection; a null target means a static field.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Reads the same private pathList and dexElements fields that DexLoader replaces, so tests can
     * compare arrays element by element.
     */
    private static Object[] dexElements(ClassLoader loader) throws Exception {
        Field pathList = BaseDexClassLoader.class.getDeclaredField("pathList");
        pathList.setAccessible(true);
        Object list = pathList.get(loader);
        Field elements = list.getClass().getDeclaredField("dexElements");
        elements.setAccessible(true);
        return (Object[]) elements.get(list);
    }

    private PatchInfo parse(String... types) throws Exception {
        File zip = new File(app.getCacheDir(), "patch.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entries are a directory entry, the dex and res parts, one library under an ABI
            // folder, and an entry whose ../ steps would leave the so folder.
            String[] names = {"jni/", "classes.dex", "resources.apk", "jni/armeabi-v7a/libfoo.so", "jni/../../evil.so"};
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Directory entries get no bytes. The apk entry gets the contents of
                // target/resources.ap_, which the install test's success shows the asset manager
                // accepts.
                if (!name.endsWith("/")) out.write(name.endsWith(".apk") ? Files.readAllBytes(new File("target/resources.ap_").toPath()) : DEX);
            }
        }
        PatchInfo info = new PatchInfo();
        info.setMenderId(ID);
        info.setType(new HashSet<>(Arrays.asList(types)));
        info.setDexPatchPath(new DexParser().parse(app, zip, ID));
        info.setResPatchPath(new ResParser().parse(app, zip, ID));
        info.setSoPatchDir(new SoParser().parse(app, zip, ID));
        // The so parser returns base/so/jni, so two steps up give base, for example
        // files/mender/m1.
        info.setBasePatchDir(new File(info.getSoPatchDir()).getParentFile().getParent());
        info.setPatchVersionCode(2);
        return info;
    }

    @Test
    public void parsersPutEachPartInItsFolder() throws Exception {
        PatchInfo info = parse();
        File base = new File(app.getFilesDir(), "mender/" + ID);
        assertEquals(new File(base, "dex/classes.dex").getPath(), info.getDexPatchPath());
        assertArrayEquals(DEX, Files.readAllBytes(new File(info.getDexPatchPath()).toPath()));
        assertEquals(new File(base, "res/resources.apk").getPath(), info.getResPatchPath());
        assertArrayEquals(DEX, Files.readAllBytes(new File(base, "so/jni/armeabi-v7a/libfoo.so").toPath()));
        assertEquals(base.getPath(), info.getBasePatchDir());
        // Resolved from base/so, the ../ entry would land at base/evil.so; it must not have been
        // written.
        assertFalse(new File(base, "evil.so").exists());
        // The parsers return null when their part cannot be taken out: the dex parser for the
        // resource package file, and the so parser for a zip that does not exist.
        assertNull(new DexParser().parse(app, new File("target/resources.ap_"), ID));
        assertNull(new SoParser().parse(app, new File(app.getCacheDir(), "gone.zip"), ID));
    }

    @Test
    public void recordsAreReadBackInANewProcess() throws Exception {
        PatchManager.getInstance(app).saveParsedPatchInfo(parse("dex", "so"));
        newProcess();
        PatchInfo read = PatchManager.getInstance(app).getPatchInfo(ID);
        assertEquals(new HashSet<>(Arrays.asList("dex", "so")), read.getType());
        assertEquals(new File(app.getFilesDir(), "mender/m1/dex/classes.dex").getPath(), read.getDexPatchPath());
        assertEquals(Collections.singleton(ID), PatchManager.getInstance(app).currentPatchInfo().keySet());
    }

    @Test
    public void installLoadsEveryPartAndKeepsTheResult() throws Exception {
        Object[] before = dexElements(deviceLoader);
        PatchInfo info = parse("res", "dex", "so");
        // The type set is a HashSet, so the order the parts load in comes from the installer, not
        // from this argument.
        PatchResult result = new DefaultPatchInstaller().installParsedPatch(device, info);
        assertEquals(1, result.getCode());
        assertTrue(result.isSucceed());
        Object[] after = dexElements(deviceLoader);
        assertEquals(before.length + 1, after.length);
        assertTrue(after[0].toString().contains(info.getDexPatchPath()));
        // The patch element is put in front and the old elements shift up by one, with the same
        // objects kept.
        assertSame(before[0], after[1]);
        // The library is found in the patch's ABI folder, which shows that SoLoader put that
        // folder ahead of the app's.
        assertEquals(info.getSoPatchDir() + "/armeabi-v7a/libfoo.so", deviceLoader.findLibrary("foo"));
        // The installer itself hands its result to PatchManager, which returns that same object.
        assertSame(result, PatchManager.getInstance(app).getLoadedPatchResult(ID));
    }

    @Test
    public void installStopsAtTheFirstFailingPartWithItsCode() throws Exception {
        DefaultPatchInstaller installer = new DefaultPatchInstaller();
        // A null patch info is rejected with 12 before any loader runs.
        assertEquals(12, installer.installParsedPatch(device, null).getCode());
        PatchInfo info = parse("dex", "res");
        String dex = info.getDexPatchPath();
        info.setDexPatchPath(dex + ".gone");
        // A dex path that does not exist gives 3, and the res apk used as the dex gives 4.
        assertEquals(3, installer.installParsedPatch(device, info).getCode());
        info.setDexPatchPath(info.getResPatchPath());
        assertEquals(4, installer.installParsedPatch(device, info).getCode());
        info.setDexPatchPath(dex);
        // Overwriting the apk with plain bytes makes the asset manager return a zero cookie, so
        // ResLoader's 31 passes through.
        Files.write(new File(info.getResPatchPath()).toPath(), DEX);
        assertEquals(31, installer.installParsedPatch(device, info).getCode());
        // None of the failed installs above left a patch element in place: the device loader still
        // holds only its one app element.
        assertEquals(1, dexElements(deviceLoader).length);
        info.setType(Collections.singleton("dex"));
        // The application's own class loader is not a BaseDexClassLoader, so DexLoader's 21 passes
        // through.
        assertEquals(21, installer.installParsedPatch(app, info).getCode());
        set(DefaultPatchInstaller.class, installer, "mDexLoader", nullLoader(IDexLoader.class));
        // A dex loader whose load returns null makes the installer report 15 instead of throwing.
        assertEquals(15, installer.installParsedPatch(device, info).getCode());
        info.setType(Collections.singleton("res"));
        set(DefaultPatchInstaller.class, installer, "mResLoader", nullLoader(IResLoader.class));
        // Likewise, a null result from the res loader gives 14.
        assertEquals(14, installer.installParsedPatch(device, info).getCode());
        // After failed installs alone, PatchManager keeps no result for the id.
        assertNull(PatchManager.getInstance(app).getLoadedPatchResult(ID));
    }

    private static Object nullLoader(Class<?> type) {
        // Every method of the proxy returns null, so load gives a null result and unload does
        // nothing.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null);
    }

    @Test
    public void uninstallDropsRecordsAndFolderAndRestoresTheClassLoader() throws Exception {
        Object[] before = dexElements(deviceLoader);
        PatchInfo info = parse("dex");
        PatchManager manager = PatchManager.getInstance(app);
        manager.saveParsedPatchInfo(info);
        DefaultPatchInstaller installer = new DefaultPatchInstaller();
        installer.installParsedPatch(device, info);
        installer.uninstall();
        // Uninstalling the installer writes back the original element array, so the loader matches
        // its state before the install.
        assertArrayEquals(before, dexElements(deviceLoader));
        manager.uninstall(ID);
        assertNull(manager.getPatchInfo(ID));
        assertNull(manager.getLoadedPatchResult(ID));
        // The manager's uninstall removes both records and deletes the patch's base folder.
        assertFalse(new File(info.getBasePatchDir()).exists());
        // The removal is also saved, so a new PatchManager does not read the record back.
        newProcess();
        assertNull(PatchManager.getInstance(app).getPatchInfo(ID));
    }

    @Test
    public void menderHelperInstallsSavedPatchesAtStart() throws Exception {
        PatchManager.getInstance(app).saveParsedPatchInfo(parse("res"));
        newProcess();
        // Only the res part is saved, because the application's own class loader would make a dex
        // part fail with 21.
        MenderHelper.init(app);
        assertTrue(PatchManager.getInstance(app).getLoadedPatchResult(ID).isSucceed());
    }
}
