/*
 * Collects static helpers for several separate jobs, plus an abstract base whose subclasses build
 * Typefaces and handle font callbacks. The helpers cover: listing other launchable apps with
 * cached icon files, version shims for edge effects, canvas reordering and permission checks,
 * Kotlin reflection accessors for properties, gradient stop resolution, compact array copying, and
 * reading the needed shared libraries of an ELF file. The app path runs getLauncherAppsByPackage,
 * then listLauncherApps, which calls cacheAppIcon for each app and prunes the icon directory
 * afterwards. The ELF path goes through extractNeededLibraries into parseNeededLibraries, which
 * reads every field through readFully and readUnsignedInt using one shared 8-byte buffer. Shared
 * mutable state is held in static fields: the reflected canvas methods guarded by initialized, and
 * the lazily built sharedCache.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.util.Log;
import android.widget.EdgeEffect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ClosedByInterruptException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableMap;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

public abstract class TypefaceCompatBase {
    /**
     * Keys handed to StateSource.fold: countFoldKey by getZeroFold, zipFoldKey by normalizeElement
     * for integer counts, and sameFoldKey by verifyContextElement.
     */
    public static final FoldKey countFoldKey = new FoldKey(17);
    public static final Object lock = new Object();
    public static Class unusedClassRef = null;
    public static Field unusedFieldRef = null;
    public static Field unusedFieldRefB = null;
    public static Field unusedFieldRefC = null;
    public static boolean unusedFlagA = false;
    public static boolean unusedFlagB = false;
    public static boolean unusedFlagC = false;
    public static boolean unusedFlagD = false;
    /**
     * Zero-length result that toArrayCompact returns for every empty collection; having no slots,
     * it can be shared between callers.
     */
    public static final Object[] emptyArray = new Object[0];
    /**
     * Hidden Canvas methods found by reflection below API 29; each stays null if its lookup
     * failed, and setReorderBarrier then skips that call.
     */
    public static Method inorderBarrierMethod = null;
    /**
     * Set once the reflective lookup has run, whether it succeeded or threw, so a failing lookup
     * is not repeated on every call.
     */
    public static boolean initialized = false;
    /**
     * Marker that normalizeElement returns for a zero count and that verifyContextElement
     * recognizes by reference.
     */
    public static final ThreadMarker inheritedThreadContext = new ThreadMarker(27, "NO_THREAD_ELEMENTS");
    public static Method reorderBarrierMethod = null;
    public static final FoldKey sameFoldKey = new FoldKey(18);
    /**
     * Volatile so the double-checked locking in initSharedCache publishes a fully constructed
     * CacheHolder to other threads.
     */
    public static volatile CacheHolder sharedCache;
    public static Class unusedClassRefB;
    public static Method unusedMethodRef;
    public static final FoldKey zipFoldKey = new FoldKey(19);

    public TypefaceCompatBase() {
        new ConcurrentHashMap<>();
    }

    public TypefaceCompatBase(int i) {}

    /**
     * Maps package name to ApplicationInfo for every enabled app, other than the calling one, that
     * has a launcher activity; listLauncherApps and filterInstalledPackages both build on this
     * map.
     */
    public static LinkedHashMap getLauncherAppsByPackage(Context context) {
        Intent i = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
        i.getClass();
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(i, 0);
        resolveInfos.getClass();
        Iterable<ResolveInfo> resolveIterable = resolveInfos;
        // One entry per launcher activity, so a package with several launcher activities appears
        // several times at this stage.
        Collection applicationInfos = new ArrayList(CollectionUtils.sizeOrDefault(resolveIterable));
        for (ResolveInfo resolveInfo : resolveIterable) {
            applicationInfos.add(resolveInfo.activityInfo.applicationInfo);
        }
        Collection otherApps = new ArrayList();
        for (Object element : applicationInfos) {
            ApplicationInfo applicationInfo = (ApplicationInfo) element;
            // Disabled apps and the caller's own package are dropped here.
            if (applicationInfo.enabled && !ErrorUtils.areEqual(applicationInfo.packageName, context.getPackageName())) {
                otherApps.add(element);
            }
        }
        // Sized from the filtered count through mapCapacity, with a floor of 16.
        int capacity = ScheduleManager.mapCapacity(CollectionUtils.sizeOrDefault(otherApps));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap appsByPackage = new LinkedHashMap(capacity);
        for (Object element : otherApps) {
            String packageName = ((ApplicationInfo) element).packageName;
            packageName.getClass();
            // Duplicates collapse here: put replaces the value but keeps the first insertion
            // position, so order follows each package's first launcher activity in the query
            // result.
            appsByPackage.put(packageName, element);
        }
        return appsByPackage;
    }

    /**
     * Returns one map per launcher app with keys id (package name), label, icon (file URI string
     * or null) and shared (Boolean). Icons are cached as PNG files under the app-icons cache
     * directory, and the directory is pruned to the icons used in this call.
     */
    public static ArrayList listLauncherApps(Context context) {
        context.getClass();
        PackageManager packageManager = context.getPackageManager();
        Iterable apps = getLauncherAppsByPackage(context).values();
        // First pass counts how many listed apps run under each uid; for example, two packages
        // sharing one uid both end up with a count of 2.
        LinkedHashMap countersByUid = new LinkedHashMap();
        for (ApplicationInfo info : (Iterable<ApplicationInfo>) apps) {
            Integer uid = info.uid;
            Object counter = countersByUid.get(uid);
            // The containsKey test only matters for a null value, which this loop never stores.
            if (counter == null && !countersByUid.containsKey(uid)) {
                counter = new IntCounter();
            }
            IntCounter intCounter = (IntCounter) counter;
            intCounter.count++;
            countersByUid.put(uid, intCounter);
        }
        for (Map.Entry entry : (Set<Map.Entry>) countersByUid.entrySet()) {
            entry.getClass();
            // Guard carried over from Kotlin's mutable-entry cast; a java.util.LinkedHashMap entry
            // does not implement KMappedMarker, so in practice each entry's IntCounter is replaced
            // in place by its Integer count.
            if (entry instanceof KMappedMarker && !(entry instanceof KMutableMap.Entry)) {
                ForegroundServiceFlags.throwClassCast(entry, "kotlin.collections.MutableMap.MutableEntry");
                throw null;
            }
            entry.setValue(((IntCounter) entry.getValue()).count);
        }
        Map appCountByUid = ForegroundServiceFlags.asMutableMap(countersByUid);
        // The mkdirs result is not checked; if the directory cannot be created, each cacheAppIcon
        // call fails and the app simply gets a null icon.
        File iconDir = new File(context.getCacheDir(), "app-icons");
        iconDir.mkdirs();
        // Names of the icon files this call refers to; any other file in the directory is deleted
        // after the loop.
        HashSet usedIconNames = new HashSet();
        ArrayList result = new ArrayList(CollectionUtils.sizeOrDefault(apps));
        Iterator iterator = apps.iterator();
        // i doubles as the "shared" flag per app and as the index of the cleanup loop below
        int i;
        while (true) {
            boolean hasNext = iterator.hasNext();
            i = 0;
            if (!hasNext) {
                break;
            }
            ApplicationInfo info = (ApplicationInfo) iterator.next();
            Object label;
            try {
                // Any throwable from the label lookup becomes a FailureResult, which is replaced
                // by the package name just below, so every app gets a non-null label.
                label = packageManager.getApplicationLabel(info).toString();
            } catch (Throwable e) {
                label = new FailureResult(e);
            }
            String packageName = info.packageName;
            if (label instanceof FailureResult) {
                label = packageName;
            }
            String labelText = (String) label;
            Object icon;
            try {
                // cacheAppIcon rethrows failures unchecked; catching them here means one broken
                // package only loses its icon instead of aborting the whole listing.
                icon = cacheAppIcon(context, info, iconDir);
            } catch (Throwable e) {
                icon = new FailureResult(e);
            }
            if (icon instanceof FailureResult) {
                icon = null;
            }
            File iconFile = (File) icon;
            if (iconFile != null) {
                usedIconNames.add(iconFile.getName());
            }
            Pair idPair = new Pair<>("id", info.packageName);
            Pair labelPair = new Pair<>("label", labelText);
            // The icon is exposed as a file URI string built from the cached PNG, or null when no
            // icon could be written.
            String iconUri = iconFile != null ? Uri.fromFile(iconFile).toString() : null;
            Pair iconPair = new Pair<>("icon", iconUri);
            int uid = info.uid;
            Integer appCount = (Integer) appCountByUid.get(uid);
            // Shared when more than one listed app has this uid (a missing count is treated as 1).
            // Otherwise PackageManager is asked for all packages under the uid, which also counts
            // packages without a launcher activity; for example, count 1 but two names returned
            // still gives shared true.
            if ((appCount != null ? appCount.intValue() : 1) <= 1) {
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
                if ((packagesForUid != null ? packagesForUid.length : 0) > 1) {
                    i = 1;
                }
            } else {
                i = 1;
            }
            Pair[] pairs = new Pair[4];
            pairs[0] = idPair;
            pairs[1] = labelPair;
            pairs[2] = iconPair;
            Boolean shared = i != 0;
            pairs[3] = new Pair<>("shared", shared);
            result.add(MapUtils.mapOf(pairs));
        }
        // i is always 0 after the loop, so every file is checked. Files not used in this call are
        // deleted, such as an older icon whose name carried a previous lastUpdateTime or a
        // leftover temp file.
        File[] files = iconDir.listFiles();
        if (files != null) {
            int length = files.length;
            for (; i < length; i++) {
                File file = files[i];
                if (!usedIconNames.contains(file.getName())) {
                    file.delete();
                }
            }
        }
        return result;
    }

    /**
     * From API 31 the platform call returns how much of the pull it consumed; older versions only
     * call onPull and report the whole deltaDistance as consumed.
     */
    public static float onPullDistance(EdgeEffect effect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return EdgeEffectApi31.onPullDistance(effect, deltaDistance, displacement);
        }
        EdgeEffectLegacy.onPull(effect, deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the cache exists,
     * and the second test inside the lock stops two threads from both creating a CacheHolder.
     */
    public static final void initSharedCache() {
        if (sharedCache == null) {
            synchronized (TypefaceCompatBase.class) {
                if (sharedCache == null) {
                    sharedCache = new CacheHolder(20);
                }
            }
        }
    }

    /**
     * Tests whether any bit of flag is set in i; for example hasFlag(6, 2) is true and hasFlag(6,
     * 1) is false.
     */
    public static final boolean hasFlag(int i, int flag) {
        return (i & flag) != 0;
    }

    /**
     * Folds the source starting from 0 with countFoldKey; getClass turns a null result into a
     * NullPointerException.
     */
    public static final Object getZeroFold(StateSource source) {
        Object fold = source.fold(0, countFoldKey);
        fold.getClass();
        return fold;
    }

    /**
     * A null overlay is replaced by the zero-based fold count before dispatch, so a count of zero
     * yields the shared marker, any other Integer yields a FoldRange fold, and any other value is
     * reported and gives null.
     */
    public static final Object normalizeElement(StateSource source, Object overlay) {
        if (overlay == null) {
            overlay = getZeroFold(source);
        }
        // Reference comparison against Integer.valueOf(0); boxing of small ints goes through the
        // same Integer cache, so a zero boxed that way matches.
        if (overlay == Integer.valueOf(0)) {
            return inheritedThreadContext;
        }
        if (overlay instanceof Integer) {
            // Any other count folds the source into a FoldRange sized by that count, using
            // zipFoldKey.
            return source.fold(new FoldRange(((Number) overlay).intValue(), source), zipFoldKey);
        }
        NullCheckReporter.report();
        return null;
    }

    /**
     * On API 29 and up, the public enableZ and disableZ are used directly. Below that, the reorder
     * barrier (enable true) or in-order barrier (enable false) is inserted through reflected
     * Canvas methods that are looked up only on the first call.
     */
    public static final void setReorderBarrier(Canvas canvas, boolean enable) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.Q) {
            if (enable) {
                canvas.enableZ();
            } else {
                canvas.disableZ();
            }
            return;
        }
        // Lookup runs only while initialized is false; both the success path and the catch set it,
        // so later calls reuse whatever was found.
        if (!initialized) {
            try {
                if (sdkInt == Build.VERSION_CODES.P) {
                    // on API 28 the hidden methods are looked up through Class.getDeclaredMethod itself
                    Method classGetDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
                    Object reorder = classGetDeclaredMethod.invoke(Canvas.class, "insertReorderBarrier", new Class[0]);
                    reorder.getClass();
                    reorderBarrierMethod = (Method) reorder;
                    Object inorder = classGetDeclaredMethod.invoke(Canvas.class, "insertInorderBarrier", new Class[0]);
                    inorder.getClass();
                    inorderBarrierMethod = (Method) inorder;
                } else {
                    reorderBarrierMethod = Canvas.class.getDeclaredMethod("insertReorderBarrier", null);
                    inorderBarrierMethod = Canvas.class.getDeclaredMethod("insertInorderBarrier", null);
                }
                // setAccessible is applied only after both lookups succeed.
                Method reorderMethod = reorderBarrierMethod;
                if (reorderMethod != null && inorderBarrierMethod != null) {
                    reorderMethod.setAccessible(true);
                    Method inorderMethod = inorderBarrierMethod;
                    if (inorderMethod != null) {
                        inorderMethod.setAccessible(true);
                    }
                    initialized = true;
                }
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                // After a failed lookup, any method not yet assigned stays null and its invocation
                // is skipped below.
                initialized = true;
            }
        }
        // Invocation failures are swallowed, so the barrier is best effort and drawing continues
        // without it.
        try {
            if (enable) {
                Method method = reorderBarrierMethod;
                if (method != null) {
                    method.invoke(canvas, null);
                }
            }
            if (!enable) {
                Method method2 = inorderBarrierMethod;
                if (method2 != null) {
                    method2.invoke(canvas, null);
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Maps by ordinal: the first four ErrorKind constants give 100, 102, 104 and 105, and any
     * other ordinal goes to Assertions.unreachable. Because the switch uses ordinal, reordering
     * the enum constants changes the mapping.
     */
    public static final int toErrorCode(ErrorKind kind) {
        kind.getClass();
        switch (kind.ordinal()) {
            case 0:
                return 100;
            case 1:
                return 102;
            case 2:
                return 104;
            case 3:
                return 105;
            default:
                Assertions.unreachable();
                return 0;
        }
    }

    /**
     * Returns 0 when this process holds the permission and its app op, if any, allows it. Returns
     * -1 when the permission is denied or no package name can be found for the uid, and -2 when
     * the app op is not allowed. The check uses this process's own pid and uid.
     */
    public static int checkOpPermission(Context context, String permission) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String callingPkg = context.getPackageName();
        int result = context.checkPermission(permission, myPid, myUid);
        // -1 is PackageManager.PERMISSION_DENIED; a denied permission returns before any app-op
        // check.
        if (result == -1) {
            return -1;
        }
        String op = AppOpsManager.permissionToOp(permission);
        // Permissions that have no associated app op are decided by the permission check alone.
        if (op != null) {
            // If the context reports no package name, the first package registered for this uid is
            // used instead, and -1 is returned if there is none.
            if (callingPkg == null) {
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return -1;
                }
                callingPkg = packagesForUid[0];
            }
            int opResult;
            // When the context's package name equals callingPkg, API 29 and up checks the op
            // without noting it, first for the calling uid and then for this uid with the
            // context's op package name. Other cases note a proxy op for callingPkg.
            if (android.os.Process.myUid() == myUid && Objects.equals(context.getPackageName(), callingPkg)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                    int callingUid = Binder.getCallingUid();
                    // A missing AppOpsManager counts as mode 1, which is not
                    // AppOpsManager.MODE_ALLOWED (0), so the method ends with -2.
                    if (appOpsManager == null) {
                        opResult = 1;
                    } else {
                        opResult = appOpsManager.checkOpNoThrow(op, callingUid, callingPkg);
                    }
                    // The second check runs only when the first allowed the op; both must return 0
                    // for the result to stay allowed.
                    if (opResult == 0) {
                        String opPackageName = AttributionUtils.getOpPackageName(context);
                        opResult = appOpsManager != null ? appOpsManager.checkOpNoThrow(op, myUid, opPackageName) : 1;
                    }
                } else {
                    opResult = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, callingPkg);
                }
            } else {
                opResult = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, callingPkg);
            }
            // Any mode other than MODE_ALLOWED (0) is reported as -2.
            if (opResult != 0) {
                return -2;
            }
        }
        return 0;
    }

    /**
     * Clamps value into the inclusive range; for example 12 in 0..10 gives 10 and -3 gives 0. An
     * empty range such as 5..4 throws before any comparison.
     */
    public static int coerceInRange(int value, IntRange range) {
        int endInclusive = range.getLast();
        int start = range.getFirst();
        if (range.isEmpty()) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: " + range + '.');
        }
        if (value < start) {
            return start;
        }
        if (value > endInclusive) {
            return endInclusive;
        }
        return value;
    }

    /**
     * True when the property's declared type is not nullable; createFieldAccessor passes this flag
     * to every setter it builds.
     */
    public static final boolean isNotNullProperty(PropertyHolder propertyHolder) {
        return !TypeUtils.isNullable(propertyHolder.getProperty().getDescriptor().getType());
    }

    /**
     * Chooses a reflective caller for a property getter or setter based on how its JVM signature
     * was mapped: Kotlin metadata, a Java field, a Java method pair, or a mapped signature. Bound
     * holders get callers that carry the bound receiver. Missing accessors end in
     * Assertions.failWith with a message naming the property.
     */
    public static final Accessor createPropertyAccessor(PropertyHolder holder, boolean getter) {
        // Local properties get ThrowingCaller for both getter and setter.
        if (DeclarationContainer.LOCAL_PROPERTY_SIGNATURE.matches(holder.getProperty().signature)) {
            return ThrowingCaller.INSTANCE;
        }
        SignatureMapper mapper = SignatureMappers.INSTANCE;
        PropertySignature propertySignature = SignatureMappers.mapPropertySignature(holder.getProperty().getDescriptor());
        Accessor invoker;
        if (propertySignature instanceof KotlinPropertySignature) {
            KotlinPropertySignature kotlinSignature = (KotlinPropertySignature) propertySignature;
            StringTableResolver resolver = kotlinSignature.nameResolver;
            JvmPropertyProto p = kotlinSignature.proto;
            JvmMethodProto propertyProto;
            // A getter is taken when the proto reports one; a setter only when the bit with value
            // 8 is set in bitField, otherwise propertyProto stays null.
            if (getter) {
                propertyProto = p.hasGetter() ? p.getter : null;
            } else {
                propertyProto = (p.bitField & 8) == 8 ? p.setter : null;
            }
            Method member;
            if (propertyProto != null) {
                // The accessor's name and descriptor are stored as string-table indexes, resolved
                // through nameResolver and then looked up on the declaring container.
                member = holder.getProperty().container.findMethodBySignature(resolver.getString(propertyProto.nameIndex), resolver.getString(propertyProto.descIndex));
            } else {
                member = null;
            }
            // Without an accessor method, an internal underlying property of an inline class is
            // read through the class's unbox method. Anything else falls back to the backing
            // field, and it fails if there is none.
            if (member == null) {
                if (InlineClassUtils.isUnderlyingProperty(holder.getProperty().getDescriptor()) && ErrorUtils.areEqual(holder.getProperty().getDescriptor().getVisibility(), Visibilities.INTERNAL)) {
                    Class inlineClass = InlineClassCallers.toInlineClass(holder.getProperty().getDescriptor().getContainingDeclaration());
                    if (inlineClass == null) {
                        throw new ReflectionInternalError("Underlying property of inline class " + holder.getProperty() + " should have a field");
                    }
                    Method method = InlineClassCallers.getUnboxMethod(inlineClass, holder.getProperty().getDescriptor());
                    invoker = holder.isBound() ? new BoundMethodCaller(method, holder.getProperty().getBoundReceiver()) : new ReflectiveInvoker(method);
                } else {
                    Field field = (Field) holder.getProperty().javaField.getValue();
                    if (field == null) {
                        Assertions.failWith(holder.getProperty(), "No accessors or field is found for property ");
                        return null;
                    }
                    invoker = createFieldAccessor(holder, getter, field);
                }
            } else if (Modifier.isStatic(member.getModifiers())) {
                if (holder.getProperty().getDescriptor().getAnnotations().hasAnnotation(JvmAnnotations.JVM_STATIC)) {
                    invoker = holder.isBound() ? new JvmStaticBoundCaller(member, false, 4) : new ReflectiveInvoker(member, true, 4, 1);
                } else {
                    invoker = holder.isBound() ? new BoundStaticMethodCaller(member, false, holder.getProperty().getBoundReceiver()) : new ReflectiveInvoker(member, false, 6, 2);
                }
            } else {
                invoker = holder.isBound() ? new BoundMethodCaller(member, holder.getProperty().getBoundReceiver()) : new ReflectiveInvoker(member, false, 6, 0);
            }
        } else if (propertySignature instanceof JavaFieldSignature) {
            // Java fields are handled by createFieldAccessor, like Kotlin properties that only
            // have a backing field.
            invoker = createFieldAccessor(holder, getter, ((JavaFieldSignature) propertySignature).field);
        } else if (propertySignature instanceof JavaMethodSignature) {
            // For a Java getter/setter pair, a missing setter fails with the getter named in the
            // message.
            Method javaMethod;
            if (getter) {
                javaMethod = ((JavaMethodSignature) propertySignature).getter;
            } else {
                JavaMethodSignature methodSignature = (JavaMethodSignature) propertySignature;
                javaMethod = methodSignature.setter;
                if (javaMethod == null) {
                    Assertions.failWith(methodSignature.getter, "No source found for setter of Java method property: ");
                    return null;
                }
            }
            invoker = holder.isBound() ? new BoundMethodCaller(javaMethod, holder.getProperty().getBoundReceiver()) : new ReflectiveInvoker(javaMethod);
        } else if (propertySignature instanceof MappedPropertySignature) {
            MappedMethod mapped;
            if (getter) {
                mapped = ((MappedPropertySignature) propertySignature).getter;
            } else {
                mapped = ((MappedPropertySignature) propertySignature).setter;
                if (mapped == null) {
                    Assertions.failWith(holder.getProperty(), "No setter found for property ");
                    return null;
                }
            }
            DeclarationContainer container = holder.getProperty().container;
            MethodSignature methodSignature = mapped.signature;
            // Mapped signatures are looked up by name and descriptor on the container. The caller
            // is returned directly, so this branch skips the inline-class wrapping at the end.
            Method accessor = container.findMethodBySignature(methodSignature.name, methodSignature.desc);
            if (accessor != null) {
                Modifier.isStatic(accessor.getModifiers());
                if (holder.isBound()) {
                    return new BoundMethodCaller(accessor, holder.getProperty().getBoundReceiver());
                }
                return new ReflectiveInvoker(accessor, false, 6, 0);
            }
            Assertions.failWith(holder.getProperty(), "No accessor found for property ");
            return null;
        } else {
            Assertions.unreachable();
            return null;
        }
        // Every other branch passes its caller through wrapIfNeeded with the holder's descriptor.
        return InlineClassCallers.wrapIfNeeded(holder.getDescriptor(), invoker, false);
    }

    /**
     * Before API 31 no distance is available, so 0 is reported.
     */
    public static float getDistance(EdgeEffect effect) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? EdgeEffectApi31.getDistance(effect) : 0.0F;
    }

    /**
     * Builds a getter or setter over a Java field. It chooses between static and instance access,
     * JvmStatic or plain, and bound or unbound. Setters also receive whether the property is
     * non-null.
     */
    public static final FieldCaller createFieldAccessor(PropertyHolder holder, boolean getter, Field field) {
        DescriptorNode property = holder.getProperty().getDescriptor();
        DescriptorNode classKind = property.getContainingDeclaration();
        classKind.getClass();
        // companion fields outside interfaces (or moved out of interface companions) are read through the instance
        boolean instanceAccess = false;
        // For a companion-object property, instance access is used unless the companion sits in an
        // interface or annotation class. A deserialized property marked as moved from an interface
        // companion also gets instance access.
        if (DescriptorUtils.isCompanionObject(classKind)) {
            DescriptorNode outer = classKind.getContainingDeclaration();
            instanceAccess = !DescriptorUtils.isKind(outer, DeclarationKind.INTERFACE) && !DescriptorUtils.isKind(outer, DeclarationKind.ANNOTATION_CLASS)
                    || property instanceof DeserializedProperty && ProtoFlags.isMovedFromInterfaceCompanion(((DeserializedProperty) property).proto);
        }
        // Static access applies only to static fields that do not need instance access; @JvmStatic
        // and plain static fields use different caller variants.
        if (!instanceAccess && Modifier.isStatic(field.getModifiers())) {
            if (holder.getProperty().getDescriptor().getAnnotations().hasAnnotation(JvmAnnotations.JVM_STATIC)) {
                if (getter) {
                    if (holder.isBound()) {
                        return new BoundJvmStaticFieldGetter(field, false);
                    }
                    return new FieldGetter(field, true, 1);
                }
                if (holder.isBound()) {
                    boolean notNull = isNotNullProperty(holder);
                    return new BoundJvmStaticFieldSetter(field, notNull, false);
                }
                boolean notNull = isNotNullProperty(holder);
                return new FieldSetter(field, notNull, true, 1);
            }
            if (getter) {
                return new FieldGetter(field, false, 2);
            }
            boolean notNull = isNotNullProperty(holder);
            return new FieldSetter(field, notNull, false, 2);
        }
        // Instance fields: bound callers store the bound receiver, while unbound ones require a
        // non-null field up front.
        if (getter) {
            if (holder.isBound()) {
                Object receiver = holder.getProperty().getBoundReceiver();
                return new BoundFieldGetter(field, receiver);
            }
            return new FieldGetter(Objects.requireNonNull(field), true, 0);
        }
        if (holder.isBound()) {
            boolean notNull = isNotNullProperty(holder);
            Object receiver = holder.getProperty().getBoundReceiver();
            return new BoundFieldSetter(field, notNull, receiver);
        }
        boolean notNull = isNotNullProperty(holder);
        return new FieldSetter(Objects.requireNonNull(field), notNull, true, 0);
    }

    /**
     * Returns false for a null image. For rotations of 90 or 270, width and height are swapped
     * before isLargeEnough; for example, a 1536x2048 image rotated 90 is checked as 2048 by 1536.
     */
    public static final boolean isSizeWithinBounds(ImageInfo image, SizeBounds minSize) {
        if (image == null) {
            return false;
        }
        // ensureMetadataParsed runs before each field read so width, height and rotation are
        // populated even if nothing parsed them earlier.
        image.ensureMetadataParsed();
        int rotation = image.rotationAngle;
        if (rotation != 90 && rotation != 270) {
            image.ensureMetadataParsed();
            int width = image.width;
            image.ensureMetadataParsed();
            return isLargeEnough(width, image.height, minSize);
        }
        image.ensureMetadataParsed();
        int height = image.height;
        image.ensureMetadataParsed();
        return isLargeEnough(height, image.width, minSize);
    }

    /**
     * Clamps to [0, 1]; for example -0.2 gives 0 and 1.5 gives 1, while NaN fails both comparisons
     * and comes back unchanged.
     */
    public static float clampUnit(float f) {
        if (f < 0.0F) {
            return 0.0F;
        }
        if (f > 1.0f) {
            return 1.0f;
        }
        return f;
    }

    /**
     * Turns gradient stops into ColorStops with absolute positions in three passes: resolve and
     * clamp offsets, spread unpositioned stops evenly, then expand colorless hint stops. stops
     * must not be empty, because get(0) is read first.
     */
    public static ArrayList interpolateStops(ArrayList stops, float size) {
        int count = stops.size();
        // One placeholder per input stop with both fields null, so later passes can read the
        // position at any index.
        ColorStop[] resolved = new ColorStop[count];
        for (int i = 0; i < count; i++) {
            resolved[i] = new ColorStop(null, null);
        }
        // The running maximum starts at the first stop's own resolved offset, or 0 if it has none.
        Float firstPosition = resolveFloat(((GradientStop) stops.get(0)).offset, size);
        float maxPosition;
        if (firstPosition != null) {
            maxPosition = firstPosition;
        } else {
            maxPosition = 0.0F;
        }
        int stopCount = stops.size();
        boolean hasGaps = false;
        for (int index = 0; index < stopCount; index++) {
            GradientStop stop = (GradientStop) stops.get(index);
            Float position = resolveFloat(stop.offset, size);
            if (position == null) {
                // A missing offset defaults to 0 on the first stop and 1 on the last; a single
                // stop counts as first and gets 0. Middle stops without an offset stay unresolved
                // and set hasGaps.
                if (index == 0) {
                    position = 0.0F;
                } else if (index == stops.size() - 1) {
                    position = 1.0F;
                } else {
                    position = null;
                }
            }
            if (position != null) {
                // positions never go backwards
                maxPosition = Math.max(position.floatValue(), maxPosition);
                // For example, offsets 0.2, 0.6, 0.4 become 0.2, 0.6, 0.6; the stop keeps its
                // color with the clamped position.
                Float clamped = maxPosition;
                resolved[index] = new ColorStop(stop.color, clamped);
            } else {
                hasGaps = true;
            }
        }
        if (hasGaps) {
            // spread stops without a position evenly between their known neighbours
            int lastKnown = 0;
            // lastKnown is the latest index with a position, and index 0 always has one. Gaps
            // between two known stops are filled in even steps; for example 0, ?, ?, 0.9 gives
            // span 3, step 0.3 and positions 0.3 and 0.6.
            for (int index = 1; index < count; index++) {
                Float end = resolved[index].position;
                Float start = resolved[lastKnown].position;
                int span = index - lastKnown;
                int missing = span - 1;
                if (end != null && start != null && missing > 0) {
                    float step = (end - start) / span;
                    for (int k = 1; k <= missing; k++) {
                        int target = lastKnown + k;
                        resolved[target] = new ColorStop(((GradientStop) stops.get(target)).color, k * step + start);
                    }
                } else if (end == null) {
                    // An unpositioned stop leaves lastKnown unchanged, so the gap keeps growing
                    // until the next positioned stop closes it.
                    continue;
                }
                lastKnown = index;
            }
        }
        // Hints are expanded in a separate list so resolved keeps the original indexes while
        // result grows and shrinks.
        ArrayList result = ArrayConversions.toMutableList(resolved);
        int last = count - 1;
        // shift is how far a stop's index in result has moved from its index in resolved: -1 for
        // each dropped hint and +8 for each hint replaced by nine stops.
        int shift = 0;
        // The first and last stops are never treated as hints, so the previous and next neighbours
        // always exist.
        for (int index = 1; index < last; index++) {
            // a stop without a color is a hint between its neighbours
            if (resolved[index].color == null) {
                int current = index + shift;
                if (current >= 1) {
                    int previous = current - 1;
                    Float before = ((ColorStop) result.get(previous)).position;
                    int next = current + 1;
                    Float after = ((ColorStop) result.get(next)).position;
                    Float middle = ((ColorStop) result.get(current)).position;
                    if (before != null && after != null && middle != null) {
                        float firstSpan = middle - before;
                        float secondSpan = after - middle;
                        float totalSpan = after - before;
                        Integer startColor = ((ColorStop) result.get(previous)).color;
                        Integer endColor = ((ColorStop) result.get(next)).color;
                        // Equal spans put the hint at the midpoint, which is an ordinary linear
                        // blend, so the hint is dropped. Otherwise a hint on top of the previous
                        // stop takes the end color, and a hint on top of the next stop takes the
                        // start color, making a hard switch.
                        if (FloatComparisons.approximatelyEqual(firstSpan, secondSpan)) {
                            result.remove(current);
                            shift--;
                        } else if (FloatComparisons.approximatelyEqual(firstSpan, 0.0F)) {
                            ((ColorStop) result.get(current)).color = endColor;
                        } else if (FloatComparisons.approximatelyEqual(secondSpan, 0.0F)) {
                            ((ColorStop) result.get(current)).color = startColor;
                        } else {
                            // replace the hint with nine stops following the hint's curve
                            ArrayList hintStops = new ArrayList(9);
                            // Seven stops cover the longer span and two the shorter. With the
                            // longer first span, positions are before plus 7/13 through 13/13 of
                            // firstSpan (the last lands on middle), then middle plus 1/3 and 2/3
                            // of secondSpan.
                            if (firstSpan > secondSpan) {
                                for (int k = 0; k < 7; k++) {
                                    hintStops.add(new ColorStop(null, Float.valueOf((k + 7.0F) / 13.0F * firstSpan + before.floatValue())));
                                }
                                hintStops.add(new ColorStop(null, Float.valueOf(0.33333334F * secondSpan + middle.floatValue())));
                                hintStops.add(new ColorStop(null, Float.valueOf(secondSpan * 0.6666667F + middle.floatValue())));
                            } else {
                                // With the shorter first span, two stops sit at 1/3 and 2/3 of it,
                                // then seven start at middle and run from 0/13 to 6/13 of
                                // secondSpan.
                                hintStops.add(new ColorStop(null, Float.valueOf(0.33333334F * firstSpan + before.floatValue())));
                                hintStops.add(new ColorStop(null, Float.valueOf(0.6666667F * firstSpan + before.floatValue())));
                                for (int k = 0; k < 7; k++) {
                                    hintStops.add(new ColorStop(null, Float.valueOf(k / 13.0F * secondSpan + middle.floatValue())));
                                }
                            }
                            // The exponent makes the hint position map to exactly half the blend.
                            // For before 0, middle 0.25, after 1: ratio 0.25 and exponent 0.5, so
                            // a stop at 0.5 gets 0.5^0.5, about 0.71, of the way to the end color.
                            float ratio = firstSpan / totalSpan;
                            double exponent = Math.log(0.5) / (float) Math.log(ratio);
                            Iterator iterator = hintStops.iterator();
                            while (iterator.hasNext()) {
                                ColorStop hint = (ColorStop) iterator.next();
                                Float hintPosition = hint.position;
                                if (hintPosition == null) {
                                    continue;
                                }
                                float fraction = (float) Math.pow((hintPosition - before) / totalSpan, exponent);
                                // The color is left null when the fraction is infinite or NaN, or
                                // when either neighbour has no color.
                                if (Math.abs(fraction) <= Float.MAX_VALUE && !Float.isNaN(fraction) && startColor != null) {
                                    int startArgb = startColor.intValue();
                                    if (endColor != null) {
                                        hint.color = ColorBlending.lerp(startArgb, endColor.intValue(), fraction);
                                    }
                                }
                            }
                            // Removing the hint and inserting nine stops in its place is a net
                            // gain of eight, matching shift += 8.
                            result.remove(current);
                            result.addAll(current, hintStops);
                            shift += 8;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Copies into an array whose length equals the number of elements the iterator actually
     * returned, even if that differs from size(). A shorter run is trimmed, and a longer one grows
     * by about half each time it fills. An empty collection returns the shared emptyArray.
     */
    public static final Object[] toArrayCompact(Collection collection) {
        int size = collection.size();
        if (size != 0) {
            Iterator it = collection.iterator();
            if (it.hasNext()) {
                Object[] result = new Object[size];
                int i = 0;
                while (true) {
                    int next = i + 1;
                    result[i] = it.next();
                    if (next >= result.length) {
                        if (!it.hasNext()) {
                            return result;
                        }
                        // grow by about half, capped just below Integer.MAX_VALUE
                        int newSize = next * 3 + 1 >>> 1;
                        // If next * 3 + 1 overflows int, or does not exceed next, the size jumps
                        // to 2147483645; a collection already that large throws OutOfMemoryError.
                        if (newSize <= next) {
                            newSize = 2147483645;
                            if (next >= 2147483645) {
                                throw new OutOfMemoryError();
                            }
                        }
                        result = Arrays.copyOf(result, newSize);
                    } else if (!it.hasNext()) {
                        // The iterator ended before size() elements, so the array is trimmed to
                        // the count actually copied; for example 10 slots and 7 elements give
                        // length 7.
                        return Arrays.copyOf(result, next);
                    }
                    i = next;
                }
            }
        }
        return emptyArray;
    }

    /**
     * Follows the Collection.toArray(T[]) contract. The given array is reused when it is large
     * enough, with a null written right after the last element. Otherwise a new array of the same
     * component type is allocated, grown the same way as toArrayCompact and trimmed at the end.
     */
    public static final Object[] toTypedArrayCompact(Collection collection, Object[] typedArray) {
        int size = collection.size();
        if (size == 0) {
            // An empty collection still nulls the first slot, marking the end of the contents for
            // callers of a reused array.
            if (typedArray.length > 0) {
                typedArray[0] = null;
            }
            return typedArray;
        }
        Iterator it = collection.iterator();
        if (!it.hasNext()) {
            if (typedArray.length > 0) {
                typedArray[0] = null;
            }
            return typedArray;
        }
        // Reflection creates the new array so its runtime component type matches typedArray, not
        // plain Object.
        Object[] result = size <= typedArray.length ? typedArray : (Object[]) Array.newInstance(typedArray.getClass().getComponentType(), size);
        int i = 0;
        while (true) {
            int next = i + 1;
            result[i] = it.next();
            if (next >= result.length) {
                if (!it.hasNext()) {
                    return result;
                }
                // grow by about half, capped just below Integer.MAX_VALUE
                int newSize = next * 3 + 1 >>> 1;
                if (newSize <= next) {
                    newSize = 2147483645;
                    if (next >= 2147483645) {
                        throw new OutOfMemoryError();
                    }
                }
                result = Arrays.copyOf(result, newSize);
            } else if (!it.hasNext()) {
                // A grown or newly allocated array is trimmed. The reused array gets a null
                // terminator at next, which is in bounds because this branch only runs when next
                // is below its length.
                if (result != typedArray) {
                    return Arrays.copyOf(result, next);
                }
                typedArray[next] = null;
                return typedArray;
            }
            i = next;
        }
    }

    /**
     * Returns null for a null source. Ordinal 0 resolves against 0 and divides by forPercentage,
     * so 50 with a forPercentage of 200 gives 0.25. Ordinal 1 returns the value resolved against
     * 1.0 unchanged.
     */
    public static Float resolveFloat(ValueSource source, float forPercentage) {
        if (source == null) {
            return null;
        }
        switch (source.unit.ordinal()) {
            case 0:
                return Float.valueOf(ResultUtils.floatValue(source.resolve(0.0F)) / forPercentage);
            case 1:
                return source.resolve(1.0f);
            default:
                Assertions.unreachable();
                return null;
        }
    }

    /**
     * The shared marker needs nothing. Any value other than a FoldRange folds the source with
     * sameFoldKey, requires a non-null result and is reported.
     */
    public static final void verifyContextElement(StateSource source, Object overlay) {
        if (overlay != inheritedThreadContext) {
            if (!(overlay instanceof FoldRange)) {
                Object result = source.fold(null, sameFoldKey);
                result.getClass();
                NullCheckReporter.report();
                return;
            }
            FoldElement[] foldArray = ((FoldRange) overlay).elements;
            int lastIndex = foldArray.length - 1;
            if (lastIndex >= 0) {
                FoldElement foldElement = foldArray[lastIndex];
                throw null;
            }
        }
    }

    /**
     * Removes duplicate names and keeps only those present in the launcher map. Disabled apps,
     * apps without a launcher activity and the caller's own package are dropped; a null list
     * throws through getClass.
     */
    public static ArrayList filterInstalledPackages(ContextWrapper context, List packageNames) {
        packageNames.getClass();
        Map launcherAppsByPackage = getLauncherAppsByPackage(context);
        Iterable distinctNames = (Iterable) IterableUtils.toList(IterableUtils.toMutableSet((Iterable) packageNames));
        ArrayList installed = new ArrayList();
        for (Object element : distinctNames) {
            if (launcherAppsByPackage.containsKey((String) element)) {
                installed.add(element);
            }
        }
        return installed;
    }

    /**
     * A FileElfReader is parsed up to five times when its channel closes from an interrupt: the
     * fifth failure makes retries 5 and is rethrown. Other readers are parsed once, and any
     * throwable is rethrown unchecked.
     */
    public static String[] extractNeededLibraries(ElfReader reader) {
        try {
            if (reader instanceof FileElfReader) {
                FileElfReader fileReader = (FileElfReader) reader;
                int retries = 0;
                while (true) {
                    try {
                        return parseNeededLibraries(fileReader);
                    } catch (ClosedByInterruptException cple) {
                        if (++retries > 4) {
                            throw cple;
                        }
                        // Clearing the interrupt status keeps the fresh channel from closing again
                        // right away; the stream and channel are reopened from the same file
                        // because the interrupted channel is closed.
                        Thread.interrupted();
                        Log.e("MinElf", "retrying extract_DT_NEEDED due to ClosedByInterruptException", cple);
                        fileReader.inputStream = new FileInputStream(fileReader.file);
                        fileReader.channel = fileReader.inputStream.getChannel();
                    }
                }
            }
            return parseNeededLibraries(reader);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads the ELF header and finds the PT_DYNAMIC segment. It then walks the dynamic entries,
     * counting DT_NEEDED and recording the DT_STRTAB address, maps that address to a file offset
     * through a PT_LOAD segment, and walks the entries again to read each name. Every malformed or
     * truncated case throws ElfFormatException.
     */
    public static String[] parseNeededLibraries(ElfReader reader) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The magic value is read little-endian, before the file's byte order is known.
        long magic = readUnsignedInt(reader, buffer, 0L);
        if (magic != 1179403647L) {
            throw new ElfFormatException("file is not ELF: magic is 0x" + Long.toHexString(magic) + ", it should be "
                    + Long.toHexString(1179403647L));
        }
        // EI_CLASS: 1 means 32-bit
        readFully(reader, buffer, 1, 4L);
        boolean is32Bit = (short) (buffer.get() & 0xff) == 1;
        // EI_DATA: 2 means big-endian
        readFully(reader, buffer, 1, 5L);
        if ((short) (buffer.get() & 0xff) == 2) {
            buffer.order(ByteOrder.BIG_ENDIAN);
        }
        long programHeaderOffset;
        // The program header table offset is 4 bytes at offset 28 in 32-bit files and 8 bytes at
        // offset 32 in 64-bit files.
        if (is32Bit) {
            programHeaderOffset = readUnsignedInt(reader, buffer, 28L);
        } else {
            readFully(reader, buffer, 8, 32L);
            programHeaderOffset = buffer.getLong();
        }
        int headerCount;
        // The program header count is at 44 or 56 and the entry size at 42 or 54, both unsigned
        // 16-bit values read with the file's byte order.
        if (is32Bit) {
            readFully(reader, buffer, 2, 44L);
            headerCount = buffer.getShort() & 0xffff;
        } else {
            readFully(reader, buffer, 2, 56L);
            headerCount = buffer.getShort() & 0xffff;
        }
        long programHeaderCount = headerCount;
        readFully(reader, buffer, 2, is32Bit ? 42L : 54L);
        int programHeaderSize = buffer.getShort() & 0xffff;
        // A count of 65535 is a sentinel: the real count is held in the first section header, read
        // at offset 28 or 44 inside it.
        if (programHeaderCount == 65535L) {
            // the real count lives in the first section header
            long sectionHeaderOffset;
            if (is32Bit) {
                sectionHeaderOffset = readUnsignedInt(reader, buffer, 32L);
            } else {
                readFully(reader, buffer, 8, 40L);
                sectionHeaderOffset = buffer.getLong();
            }
            if (is32Bit) {
                programHeaderCount = readUnsignedInt(reader, buffer, sectionHeaderOffset + 28L);
            } else {
                programHeaderCount = readUnsignedInt(reader, buffer, sectionHeaderOffset + 44L);
            }
        }
        // Program headers are scanned in steps of the entry size for type 2. The file offset of
        // that segment is read at +4 (32-bit) or +8 (64-bit); finding none leaves 0 and throws.
        long headerIndex = 0L;
        long header = programHeaderOffset;
        long dynamicOffset;
        while (true) {
            if (headerIndex >= programHeaderCount) {
                dynamicOffset = 0L;
                break;
            }
            // PT_DYNAMIC
            if (readUnsignedInt(reader, buffer, header) != 2L) {
                header += (long) programHeaderSize;
                headerIndex += 1L;
                continue;
            }
            if (is32Bit) {
                dynamicOffset = readUnsignedInt(reader, buffer, header + 4L);
            } else {
                readFully(reader, buffer, 8, header + 8L);
                dynamicOffset = buffer.getLong();
            }
            break;
        }
        if (dynamicOffset == 0L) {
            throw new ElfFormatException("ELF file does not contain dynamic linking information");
        }
        long entry = dynamicOffset;
        long stringTableAddress = 0L;
        int neededCount = 0;
        long tag;
        // Dynamic entries are 8 or 16 bytes and are walked up to and including the tag-0
        // terminator. If several DT_STRTAB entries appear, the last one wins.
        do {
            if (is32Bit) {
                tag = readUnsignedInt(reader, buffer, entry);
            } else {
                readFully(reader, buffer, 8, entry);
                tag = buffer.getLong();
            }
            if (tag == 1L) {
                // DT_NEEDED
                if (neededCount == Integer.MAX_VALUE) {
                    throw new ElfFormatException("malformed DT_NEEDED section");
                }
                neededCount++;
            } else if (tag == 5L) {
                // DT_STRTAB
                if (is32Bit) {
                    stringTableAddress = readUnsignedInt(reader, buffer, entry + 4L);
                } else {
                    readFully(reader, buffer, 8, entry + 8L);
                    stringTableAddress = buffer.getLong();
                }
            }
            entry += is32Bit ? 8L : 16L;
        } while (tag != 0L);
        if (stringTableAddress == 0L) {
            throw new ElfFormatException("Dynamic section string-table not found");
        }
        // programHeaderOffset still points at the start of the table, because the first scan moved
        // a separate cursor; here it is advanced directly.
        int segmentIndex = 0;
        long stringTableOffset;
        while (true) {
            if (segmentIndex >= programHeaderCount) {
                stringTableOffset = 0L;
                break;
            }
            // PT_LOAD: map the string table address to a file offset
            if (readUnsignedInt(reader, buffer, programHeaderOffset) == 1L) {
                long virtualAddress;
                if (is32Bit) {
                    virtualAddress = readUnsignedInt(reader, buffer, programHeaderOffset + 8L);
                } else {
                    readFully(reader, buffer, 8, programHeaderOffset + 16L);
                    virtualAddress = buffer.getLong();
                }
                long memorySize;
                if (is32Bit) {
                    memorySize = readUnsignedInt(reader, buffer, programHeaderOffset + 20L);
                } else {
                    readFully(reader, buffer, 8, programHeaderOffset + 40L);
                    memorySize = buffer.getLong();
                }
                // A PT_LOAD segment holds the address when vaddr <= addr < vaddr + memsz. For
                // example, vaddr 4096, memsz 2048 and file offset 0 map a string table at 4608 to
                // file offset 512.
                if (virtualAddress <= stringTableAddress && stringTableAddress < memorySize + virtualAddress) {
                    long fileOffset;
                    if (is32Bit) {
                        fileOffset = readUnsignedInt(reader, buffer, programHeaderOffset + 4L);
                    } else {
                        readFully(reader, buffer, 8, programHeaderOffset + 8L);
                        fileOffset = buffer.getLong();
                    }
                    stringTableOffset = stringTableAddress - virtualAddress + fileOffset;
                    break;
                }
            }
            programHeaderOffset += (long) programHeaderSize;
            segmentIndex++;
        }
        if (stringTableOffset == 0L) {
            throw new ElfFormatException("did not find file offset of DT_STRTAB table");
        }
        // The array is sized from the first walk's count, and the second walk advances
        // dynamicOffset itself from the start of the dynamic segment.
        String[] libraries = new String[neededCount];
        int found = 0;
        long entryTag;
        do {
            if (is32Bit) {
                entryTag = readUnsignedInt(reader, buffer, dynamicOffset);
            } else {
                readFully(reader, buffer, 8, dynamicOffset);
                entryTag = buffer.getLong();
            }
            if (entryTag == 1L) {
                long nameOffset;
                if (is32Bit) {
                    nameOffset = readUnsignedInt(reader, buffer, dynamicOffset + 4L);
                } else {
                    readFully(reader, buffer, 8, dynamicOffset + 8L);
                    nameOffset = buffer.getLong();
                }
                // Each name is read one byte at a time until a zero byte, and each byte is cast
                // straight to a char, so bytes above 127 become single chars 128 to 255.
                long position = stringTableOffset + nameOffset;
                StringBuilder builder = new StringBuilder();
                while (true) {
                    long nextPosition = position + 1L;
                    readFully(reader, buffer, 1, position);
                    short character = (short) (buffer.get() & 0xff);
                    if (character == 0) {
                        break;
                    }
                    builder.append((char) character);
                    position = nextPosition;
                }
                libraries[found] = builder.toString();
                if (found == Integer.MAX_VALUE) {
                    throw new ElfFormatException("malformed DT_NEEDED section");
                }
                found++;
            }
            dynamicOffset += is32Bit ? 8L : 16L;
        } while (entryTag != 0L);
        // The two walks must agree on the number of DT_NEEDED entries, or the result is rejected.
        if (found != neededCount) {
            throw new ElfFormatException("malformed DT_NEEDED section");
        }
        return libraries;
    }

    /**
     * Requires a positive step and keeps the progression's direction. For example 10 downTo 1 with
     * step 3 becomes step -3; first and last are passed to the new progression unchanged.
     */
    public static IntProgression step(IntProgression progression, int step) {
        progression.getClass();
        boolean isPositive = step > 0;
        Integer boxedStep = step;
        if (!isPositive) {
            throw new IllegalArgumentException("Step must be positive, was: " + boxedStep + ".");
        }
        int first = progression.getFirst();
        int last = progression.getLast();
        int newStep = progression.getStep() <= 0 ? -step : step;
        return new IntProgression(first, last, newStep);
    }

    /**
     * Builds an exclusive-end range, so (0, 5) gives 0..4. An endExclusive of Integer.MIN_VALUE
     * returns the empty range, because subtracting 1 would wrap to Integer.MAX_VALUE.
     */
    public static IntRange rangeOrEmpty(int start, int endExclusive) {
        if (endExclusive <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }
        return new IntRange(start, endExclusive - 1);
    }

    /**
     * Without bounds the threshold is 2048 for both sides. For example, w = 1536 scales to 2048
     * and passes, while 1535 scales to 2046 after truncation and fails.
     */
    public static final boolean isLargeEnough(int w, int h, SizeBounds minSize) {
        // both sides are scaled by 4/3 before the comparison
        if (minSize == null) {
            if (((int) (w * 1.3333334f)) < 2048 || ((int) (h * 1.3333334f)) < 2048) {
                return false;
            }
            return true;
        } else if (((int) (w * 1.3333334f)) < minSize.width || ((int) (h * 1.3333334f)) < minSize.height) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Limits the buffer to len bytes and reads at an advancing file offset until full or end of
     * file. A short read throws "ELF file truncated", and the position is reset to 0 so the
     * caller's get starts at the first byte; len must not exceed the buffer's 8-byte capacity.
     */
    public static void readFully(ElfReader reader, ByteBuffer buf, int len, long offset) throws IOException {
        buf.position(0);
        buf.limit(len);
        while (buf.remaining() > 0) {
            int readCount = reader.read(buf, offset);
            if (readCount == -1) {
                break;
            }
            offset += (long) readCount;
        }
        if (buf.remaining() > 0) {
            throw new ElfFormatException("ELF file truncated");
        }
        buf.position(0);
    }

    public static long readUnsignedInt(ElfReader reader, ByteBuffer buf, long offset) throws IOException {
        readFully(reader, buf, 4, offset);
        // Masking keeps the 32 bits as an unsigned value; for example an int of -1 becomes
        // 4294967295.
        return ((long) buf.getInt()) & 4294967295L;
    }

    /**
     * Clamps symmetrically to ±4611686018427387903; for example Long.MAX_VALUE gives
     * 4611686018427387903 and Long.MIN_VALUE gives its negation.
     */
    public static long coerceMaxSafeLong(long value) {
        if (value < -4611686018427387903L) {
            return -4611686018427387903L;
        }
        if (value > 4611686018427387903L) {
            return 4611686018427387903L;
        }
        return value;
    }

    /**
     * Bit 1 of style (Typeface.BOLD) targets weight 700, otherwise 400, and bit 2
     * (Typeface.ITALIC) asks for italic. For style 3, a 700 upright font scores 1 and a 600 italic
     * font scores 200, so the first wins. Ties keep the earlier font, and an empty array gives
     * null.
     */
    public static FontFile findBestFont(FontFile[] fonts, int style) {
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean italic = (style & 2) != 0;
        FontFile best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontFile font : fonts) {
            // weight distance counts twice as much as an italic mismatch
            int score = Math.abs(font.weight - targetWeight) * 2 + (font.italic == italic ? 0 : 1);
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Deletes files throughout the tree but leaves every directory in place, including this one.
     * It returns false when any directory cannot be listed; the results of file deletes are
     * ignored and count as success.
     */
    public static boolean deleteFilesRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return false;
            }
            boolean success = true;
            for (File child : files) {
                // The recursive call comes first in the condition, so every child is still visited
                // after an earlier failure.
                if (deleteFilesRecursively(child) && success) {
                    success = true;
                } else {
                    success = false;
                }
            }
            return success;
        }
        file.delete();
        return true;
    }

    /**
     * Returns a cached PNG of the app's icon, named by package and lastUpdateTime, so an updated
     * app gets a new file and listLauncherApps prunes the old one. Any failure, including a
     * package that no longer exists, is rethrown unchecked.
     */
    public static File cacheAppIcon(Context context, ApplicationInfo info, File directory) {
        try {
            PackageManager packageManager = context.getPackageManager();
            long lastUpdateTime = packageManager.getPackageInfo(info.packageName, 0).lastUpdateTime;
            File iconFile = new File(directory, info.packageName + "-" + lastUpdateTime + ".png");
            // A non-empty file with this name is reused as is; a missing file has length 0 and is
            // rendered again.
            if (iconFile.length() > 0L) {
                return iconFile;
            }
            Drawable applicationIcon = packageManager.getApplicationIcon(info);
            // The icon is drawn at a fixed 96 by 96 pixels into an ARGB_8888 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
            File tempFile = new File(directory, iconFile.getName() + ".tmp");
            try {
                applicationIcon.setBounds(0, 0, 96, 96);
                applicationIcon.draw(new Canvas(bitmap));
                // Writing to a temp file and renaming it means a partly written PNG never carries
                // the final name that the length check above would accept.
                FileOutputStream stream = new FileOutputStream(tempFile);
                try {
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                        throw new IllegalStateException("Check failed.");
                    }
                } catch (Throwable e) {
                    // Closes the stream while keeping the original exception as the one thrown.
                    Closeables.closeFinally(stream, e);
                    throw e;
                }
                stream.close();
                if (!tempFile.renameTo(iconFile)) {
                    throw new IllegalStateException("Check failed.");
                }
            } finally {
                // After a successful rename the temp file no longer exists and the delete does
                // nothing; after a failure it removes the partial file.
                bitmap.recycle();
                tempFile.delete();
            }
            return iconFile;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public abstract void onFontFamilyMissing(FontCallback callback, String str);

    public Typeface createFromFontInfoWithFallback(Context context, List list, int i) {
        // Always throws here; only an override can return a Typeface.
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    public abstract void onFontException(FontCallback callback, Exception exc);

    /**
     * Only checks that callback is non-null; nothing else happens in this base.
     */
    public void onFontLoadFailed(FontCallback callback, int i, String str) {
        callback.getClass();
    }

    /**
     * Returns null in this base.
     */
    public TypefaceResult onFontFailed(RequestHost host, Object input) {
        return null;
    }

    public abstract Object onActivityResultCode(int resultCode, Intent data);

    public abstract Intent createIntentForRequest(RequestHost host, Object input);

    public abstract Typeface createFromFontFiles(Context context, FontFile[] fontFiles, int style);

    public abstract Typeface createFromResourceFont(Context context, FontResourceEntry resourceEntry, Resources r, int style);

    /**
     * Copies the font resource into a temp file and loads a Typeface from it. It returns null when
     * no temp file is available, the copy fails, or loading throws a RuntimeException.
     */
    public Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String path, int style) {
        File tempFile = ResultUtils.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (!ResultUtils.copyToFile(tempFile, resources, id)) {
                return null;
            }
            return Typeface.createFromFile(tempFile.getPath());
        } catch (RuntimeException e) {
            // The finally block deletes the temp file on every path once the file exists,
            // including the RuntimeException path.
            return null;
        } finally {
            tempFile.delete();
        }
    }

    public abstract void onClosing(FontCallback callback, int code, String reason);

    public void onBytesReceived(FontCallback callback, ByteChunk data) {
        callback.getClass();
    }

    /**
     * Finds the first content provider for the emoji font action that belongs to a system app. It
     * builds a FontRequest from that provider's authority, package and signing certificates, and
     * returns an EmojiConfig for it, or null when no such provider is usable.
     */
    public static EmojiConfig createDefaultEmojiConfig(Context context) {
        PackageSignatureProvider packageSignatureProvider;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageSignatureProvider = new PackageSignatureProviderApi28(20);
        } else {
            packageSignatureProvider = new PackageSignatureProvider(20);
        }
        PackageManager manager = context.getPackageManager();
        ForegroundServiceFlags.checkNotNull(manager, "Package manager required to locate emoji font provider");
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        Iterator<ResolveInfo> iterator = manager.queryIntentContentProviders(intent, 0).iterator();
        // first provider that belongs to a system app
        ProviderInfo providerInfo;
        while (true) {
            if (!iterator.hasNext()) {
                providerInfo = null;
                break;
            }
            providerInfo = iterator.next().providerInfo;
            if (providerInfo == null) {
                continue;
            }
            ApplicationInfo applicationInfo = providerInfo.applicationInfo;
            // Providers without a FLAG_SYSTEM application are skipped; if none qualifies,
            // providerInfo is null after the loop.
            if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                break;
            }
        }
        FontRequest fontRequest = null;
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                // Each signature becomes a byte array, and all of them go into one certificate
                // list wrapped in a singleton list.
                Signature[] signatureArray = packageSignatureProvider.getSignatures(manager, packageName);
                ArrayList certificates = new ArrayList();
                for (Signature signature : signatureArray) {
                    certificates.add(signature.toByteArray());
                }
                fontRequest = new FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(certificates), null, null);
            } catch (PackageManager.NameNotFoundException e) {
                // If the provider's package disappears between the query and the signature lookup,
                // the error is logged and null is returned.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }
        if (fontRequest != null) {
            return new EmojiConfig(new EmojiConfigFactory(context, fontRequest));
        }
        return null;
    }

    public static DefaultHolder newDefaultHolder() {
        return new DefaultHolder(0);
    }

    public abstract void onFontResult(FontCallback callback, FontResultInfo fontResultInfo);

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown without wrapping; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
