/*
 * Bundles unrelated behaviors behind one object. Each instance holds a `kind` code and one `value`
 * payload, and each method casts `value` to the type it needs: a Bundle for notification
 * parameters, a HashMap of encoded entries, a task Event, an AtomicRef of process scopes, a Stack
 * of byte-string pieces, a ContentInfo.Builder, or menu, resolver and HTTP listener objects. The
 * constructor used decides the payload, so only the methods matching that payload work on a given
 * instance, and the rest fail with ClassCastException. The notification getters all read through
 * getParam and log and return null on bad input. The HashMap-backed cache methods lock on the
 * holder itself.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Choreographer;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.facebook.react.devsupport.inspector.InspectorNetworkRequestListener;
import com.facebook.react.runtime.ReactInstance;
import com.facebook.react.uimanager.ComponentNameResolver;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.MissingFormatArgumentException;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements many small callback interfaces at once. Callers must hand each instance only to the
 * interface that matches its payload, because no method checks the type of `value` before casting
 * it.
 */
public class TaggedHolder
        implements ContentBuilder,
                Listener,
                FragmentCallbacks,
                Lifecycle,
                Observer,
                Resolvable,
                Binder,
                Finalizable,
                Invoker,
                Disposer,
                ComponentNameResolver,
                MemberHandle,
                ImplFactory {
    /**
     * Built with the two-argument constructor, so `value` starts null. createSignInButton always
     * goes through this instance, so loadCreator's lazily loaded creator is stored here once and
     * reused by later calls.
     */
    public static final TaggedHolder DEFAULT = new TaggedHolder(1, false);
    /**
     * Set by every constructor. handleResponse and onFailure(HttpClient, IOException) branch on
     * it, treating 12 differently from all other kinds, and the int constructor also uses it to
     * choose the initial payload.
     */
    public final int kind;
    /**
     * Its runtime type depends on the constructor. Outside the constructors, only loadCreator
     * assigns it, filling it in when it is still null.
     */
    public Object value;

    /**
     * Kinds 3, 5, 9, 25, 26 and 28 get a fresh payload of a fixed type. Any other kind gets a
     * strategy object that receives this holder, picked by whether the device runs SDK 26 or
     * later.
     */
    public TaggedHolder(int i) {
        kind = i;

        switch (i) {
            case 3:
                Choreographer instance = Choreographer.getInstance();
                // getClass() serves only as a null check, so a null Choreographer would throw
                // NullPointerException here instead of being stored.
                instance.getClass();
                this.value = instance;
                break;
            case 5:
                this.value = new AtomicInteger(0);
                break;
            case 9:
                // Starts at Sentinels.EMPTY, which pushIfLess always treats as replaceable, so the
                // first pushed scope is always accepted.
                this.value = new AtomicRef(Sentinels.EMPTY);
                break;
            case 25:
                this.value = new Stack();
                break;
            case 26:
                this.value = new LinkedHashMap();
                break;
            case 28:
                this.value = new Event();
                break;
            default:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.value = new ApiLevel26Strategy(this);
                } else {
                    this.value = new LegacyStrategy(this);
                }
        }
    }

    /**
     * A null binder gives null. If the binder's object lives in this process and already
     * implements the interface, it is returned directly. Otherwise it is wrapped in a new
     * SignInButtonCreator proxy under the same descriptor.
     */
    public static SignInButtonCreator getSignInButtonCreator(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface =
                iBinder.queryLocalInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
        if (queryLocalInterface instanceof SignInButtonCreator) {
            return (SignInButtonCreator) queryLocalInterface;
        }
        return new SignInButtonCreator(
                iBinder, "com.google.android.gms.common.internal.ISignInButtonCreator", 0);
    }

    /**
     * True only when the short key "gcm.n.e" or its long form "gcm.notification.e" holds exactly
     * the string "1". For example, a bundle with "gcm.notification.e" = "1" gives true, and "true"
     * gives false. A null bundle throws.
     */
    public static boolean isNotificationEvent(Bundle bundle) {
        if ("1".equals(bundle.getString("gcm.n.e"))
                || "1".equals(
                bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")))) {
            return true;
        }
        return false;
    }

    public static void replaceChars(StringBuilder sb, char[] targets, char replacement) {
        // Each character found in targets is replaced. The inner break stops at the first match,
        // since the position has already been overwritten. An empty targets leaves sb unchanged.
        for (int i = 0; i < sb.length(); i++) {
            for (char target : targets) {
                if (sb.charAt(i) == target) {
                    sb.setCharAt(i, replacement);
                    break;
                }
            }
        }
    }

    /**
     * Maps ordinals 0 through 3 to the same ints, so the result follows the enum's declaration
     * order. Any other ordinal falls out of the switch and throws InvalidStyleException.
     */
    public static int toDateStyleCode(DateStyle style) {
        switch (style.ordinal()) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;

            case 3:
                return 3;
            default:
        }
        // sneakyThrow throws by itself; its RuntimeException return type only lets the call be
        // written after `throw`, so the compiler sees that the method cannot end normally.
        throw sneakyThrow(new InvalidStyleException("Invalid DateStyle: " + style.toString(), 5));
    }

    /**
     * Same ordinal-to-int mapping as toDateStyleCode, applied to TimeStyle. Ordinals outside 0
     * through 3 throw InvalidStyleException.
     */
    public static int toCalendarStyleCode(TimeStyle style) {
        switch (style.ordinal()) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
        }
        throw sneakyThrow(new InvalidStyleException("Invalid DateStyle: " + style.toString(), 5));
    }

    /**
     * Removes only the short prefix, so "gcm.n.title" becomes "title", while
     * "gcm.notification.title" comes back unchanged. In this class it only shortens keys for log
     * messages.
     */
    public static String stripGcmPrefix(String key) {
        return key.startsWith("gcm.n.") ? key.substring(6) : key;
    }

    /**
     * Any failure, including a SignInException from loadCreator or a ClassCastException from the
     * result, is wrapped in a new SignInException whose message carries size and color.
     */
    public static View createSignInButton(Context context, int size, int color)
            throws SignInException {
        TaggedHolder holder = DEFAULT;
        try {
            ButtonOptions options = new ButtonOptions(1, size, color, null);
            ObjectWrapper wrapper = new ObjectWrapper(context);

            SignInButtonCreator signInButtonCreator =
                    (SignInButtonCreator) holder.loadCreator(context);
            // The Context crosses to the creator inside an ObjectWrapper, and the returned wrapper
            // is unwrapped and cast to View.
            return (View) ObjectWrapper.unwrap(signInButtonCreator.createButton(wrapper, options));
        } catch (Exception e) {
            throw new SignInException(
                    StringFormatUtils.concat("Could not get button with size ", size, color, " and color "), e);
        }
    }

    /**
     * Requires the AtomicRef payload of kind 9. It reads the reference once, without any
     * compare-and-set, so the result can already be stale when the caller uses it.
     */
    public ProcessScope getCurrentValue() {
        return (ProcessScope) ((AtomicRef) this.value).get();
    }

    /**
     * Only checks the argument's type and that `value` is non-null. No other work is done, so any
     * CacheKey is accepted and ignored.
     */
    @Override
    public void onItemRemoved(Object obj) {
        CacheKey key = (CacheKey) obj;
        ((ValueRef) this.value).getClass();
    }

    /**
     * Returns null when the parameter is absent, empty or not a decimal int. For example, "42"
     * gives 42, while "4.2" logs a warning and gives null.
     */
    public Integer parseIntParam(String key) {
        String param = getParam(key);
        if (!TextUtils.isEmpty(param)) {
            try {
                return Integer.parseInt(param);
            } catch (NumberFormatException unused) {
                Log.w("NotificationParams",
                        "Couldn't parse value of " + stripGcmPrefix(key) + "(" + param + ") into an int");
            }
        }
        return null;
    }

    /**
     * Returns null when the parameter is absent, empty or not valid JSON array text, so callers
     * cannot tell a missing key from a malformed one.
     */
    public JSONArray parseJsonArrayParam(String key) {
        String param = getParam(key);
        if (!TextUtils.isEmpty(param)) {
            try {
                return new JSONArray(param);
            } catch (JSONException unused) {
                Log.w("NotificationParams",
                        "Malformed JSON for key " + stripGcmPrefix(key) + ": " + param + ", falling back to default");
            }
        }
        return null;
    }

    /**
     * `value` must be a Toolbar. Unless an overflow presenter exists and its menu is showing,
     * every registered menu provider's owner is asked to prepare its menu again.
     */
    @Override
    public void onDismissPopups(MenuBuilder menu) {
        Toolbar toolbar = (Toolbar) this.value;
        OverflowMenuPresenter presenter = toolbar.mMenuView.mPresenter;
        if (presenter == null || !presenter.isOverflowMenuShowing()) {
            for (MenuProviderEntry entry : toolbar.mMenuHostHelper.mMenuProviders) {
                entry.owner.prepareMenu();
            }
        }
    }

    /**
     * Expects a JSON array of exactly three items: a color string, then two ints. For example,
     * ["#FF0000", 100, 200] gives {parsed color, 100, 200}. A wrong length or an unparsable color
     * logs a warning and gives null, and optInt turns non-numeric second or third items into 0.
     */
    public int[] getLightSettings() {
        JSONArray parseJsonArrayParam = parseJsonArrayParam("gcm.n.light_settings");
        if (parseJsonArrayParam == null) {
            return null;
        }
        int[] iArr = new int[3];
        try {
            if (parseJsonArrayParam.length() != 3) {
                throw new JSONException("lightSettings don't have all three fields");
            }
            int parseColor = Color.parseColor(parseJsonArrayParam.optString(0));
            // This single value is rejected by throwing IllegalArgumentException, which the
            // handler below catches, adding its message to the log line.
            if (parseColor == -16777216) {
                throw new IllegalArgumentException("Transparent color is invalid");
            }
            iArr[0] = parseColor;
            iArr[1] = parseJsonArrayParam.optInt(1);
            iArr[2] = parseJsonArrayParam.optInt(2);
            return iArr;
        } catch (JSONException unused) {
            Log.w("NotificationParams",
                    "LightSettings is invalid: " + parseJsonArrayParam + ". Skipping setting LightSettings");
            return null;
        } catch (IllegalArgumentException e) {
            Log.w("NotificationParams",
                    "LightSettings is invalid: "
                            + parseJsonArrayParam
                            + ". "
                            + e.getMessage()
                            + ". Skipping setting LightSettings");
            return null;
        }
    }

    /**
     * Same as onItemRemoved: a type check on the argument and a null check on `value`, with no
     * other effect.
     */
    @Override
    public void onDetached(Object obj) {
        CacheKey key = (CacheKey) obj;
        ((ValueRef) this.value).getClass();
    }

    /**
     * Reads key + "_loc_args" as a JSON array and turns each item into a string with optString.
     * For example, ["Ann", 3] gives {"Ann", "3"}. The String[] is returned as Object[] so it can
     * serve as the varargs of Resources.getString.
     */
    public Object[] getLocArgs(String key) {
        JSONArray parseJsonArrayParam = parseJsonArrayParam(key.concat("_loc_args"));
        if (parseJsonArrayParam == null) {
            return null;
        }
        int length = parseJsonArrayParam.length();
        String[] strArr = new String[length];
        for (int i = 0; i < length; i++) {
            strArr[i] = parseJsonArrayParam.optString(i);
        }
        return strArr;
    }

    /**
     * For "gcm.n.title", this reads "gcm.n.title_loc_key". Because the derived key still starts
     * with "gcm.n.", getParam can still fall back to its "gcm.notification." form.
     */
    public String getLocKey(String key) {
        return getParam(key.concat("_loc_key"));
    }

    /**
     * Returns null when the parameter is absent, empty or not a decimal long. For example, "12345"
     * gives 12345L, and "12.5" logs a warning and gives null.
     */
    public Long getEventTime() {
        String param = getParam("gcm.n.event_time");
        if (!TextUtils.isEmpty(param)) {
            try {
                return Long.parseLong(param);
            } catch (NumberFormatException unused) {
                Log.w("NotificationParams",
                        "Couldn't parse value of "
                                + stripGcmPrefix("gcm.n.event_time")
                                + "("
                                + param
                                + ") into a long");
            }
        }
        return null;
    }

    /**
     * Resolution order: a literal value under the key wins first. Then the "_loc_key" resource in
     * package packageName is tried, formatted with the "_loc_args" array when there is one. A missing key,
     * an unknown resource (identifier 0), or too few format arguments gives null.
     */
    public String getLocalizedString(Resources resources, String packageName, String key) {
        String param = getParam(key);
        if (!TextUtils.isEmpty(param)) {
            return param;
        }
        String locKey = getLocKey(key);
        if (TextUtils.isEmpty(locKey)) {
            return null;
        }
        // Looks up the key's name as a "string" resource in packageName. Identifier 0 means no
        // such resource exists.
        int identifier = resources.getIdentifier(locKey, "string", packageName);
        if (identifier == 0) {
            Log.w("NotificationParams",
                    stripGcmPrefix(key.concat("_loc_key"))
                            + " resource not found: "
                            + key
                            + " Default value will be used.");
            return null;
        }
        Object[] locArgs = getLocArgs(key);
        if (locArgs == null) {
            // Without arguments, the plain string is returned with no formatting pass, so stray
            // format specifiers in it are left as they are.
            return resources.getString(identifier);
        }
        try {
            return resources.getString(identifier, locArgs);
        } catch (MissingFormatArgumentException e) {
            Log.w("NotificationParams",
                    "Missing format argument for "
                            + stripGcmPrefix(key)
                            + ": "
                            + Arrays.toString(locArgs)
                            + " Default value will be used.",
                    e);
            return null;
        }
    }

    /**
     * Runs its loading only while `value` is null, so the work happens on the first call and later
     * calls return the cached creator. It builds a context for the remote package, loads the
     * implementation class through that context's class loader, instantiates it and converts the
     * resulting binder with getSignInButtonCreator.
     */
    public Object loadCreator(Context context)
            throws SignInException {
        if (this.value == null) {
            GmsVersion.ensureInitialized(context);
            int version = PlayServicesVersion.clientVersion;
            Context remoteContext = null;
            try {

                remoteContext =
                        context.createPackageContext(
                                "com.google.android.gms", 3);
            } catch (PackageManager.NameNotFoundException unused) {
            }
            if (remoteContext == null) {
                throw new SignInException("Could not get remote context.");
            }
            ClassLoader classLoader = remoteContext.getClassLoader();
            try {
                this.value =
                        getSignInButtonCreator(
                                (IBinder)
                                        classLoader
                                                .loadClass(
                                                        "com.google.android.gms.common.ui.SignInButtonCreatorImpl")
                                                .newInstance());
            } catch (ClassNotFoundException e) {
                throw new SignInException("Could not load creator class.", e);
            } catch (InstantiationException e) {
                throw new SignInException("Could not instantiate creator.", e);
            } catch (IllegalAccessException e) {
                throw new SignInException("Could not access creator.", e);
            }
        }
        // A holder whose `value` was already set to anything other than a SignInButtonCreator
        // fails this cast instead of loading.
        return (SignInButtonCreator) this.value;
    }

    /**
     * `value` must be the Bundle payload. When the key is missing and starts with "gcm.n.", the
     * "gcm.notification." form is used instead, but only if that key exists. For example, a bundle
     * holding "gcm.notification.title" = "Hi" answers getParam("gcm.n.title") with "Hi", and a
     * missing pair gives null.
     */
    public String getParam(String key) {
        BaseBundle bundle = (Bundle) this.value;

        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            String longKey;

            if (!key.startsWith("gcm.n.")) {
                longKey = key;
            } else {
                longKey = key.replace("gcm.n.", "gcm.notification.");
            }
            if (bundle.containsKey(longKey)) {
                key = longKey;
            }
        }
        // Bundle.getString gives null for a missing key and for a value that is not a String.
        return bundle.getString(key);
    }

    /**
     * Needs at least two entries. For example, [0, 200, 100] gives {0, 200, 100}, while [500] or
     * [] logs a warning and gives null. optLong maps a non-numeric entry to 0 instead of failing.
     */
    public long[] getVibrateTimings() {
        JSONArray parseJsonArrayParam = parseJsonArrayParam("gcm.n.vibrate_timings");
        if (parseJsonArrayParam == null) {
            return null;
        }
        try {
            if (parseJsonArrayParam.length() <= 1) {
                throw new JSONException("vibrateTimings have invalid length");
            }
            int length = parseJsonArrayParam.length();
            long[] jArr = new long[length];
            for (int i = 0; i < length; i++) {
                jArr[i] = parseJsonArrayParam.optLong(i);
            }
            return jArr;
        } catch (JSONException | NumberFormatException unused) {
            Log.w("NotificationParams",
                    "User defined vibrateTimings is invalid: " + parseJsonArrayParam + ". Skipping setting vibrateTimings.");
            return null;
        }
    }

    /**
     * Synchronized on the holder, the same lock used by the other HashMap-backed methods, so the
     * size is read consistently with them.
     */
    public synchronized void logCount() {
        Logger.info("Count = %d", ((HashMap) (this.value)).size(), TaggedHolder.class);
    }

    /**
     * Copies the payload bundle, then drops from the copy every key except "from" and those
     * starting with "google.c.a.". For example, {from, google.c.a.e, title} gives {from,
     * google.c.a.e}. The loop walks the source's keys while removing only from the copy, so the
     * set being iterated is never modified.
     */
    public Bundle filterBundle() {
        Bundle source;
        Bundle bundle = new Bundle(source = (Bundle) this.value);
        for (String key : source.keySet()) {
            if (!key.startsWith("google.c.a.") && !key.equals("from")) {
                bundle.remove(key);
            }
        }
        return bundle;
    }

    /**
     * Always reports the result as not handled.
     */
    public boolean handleResult(int i, int i2, Bundle bundle) {
        return false;
    }


    /**
     * A null key throws NullPointerException through getClass(). The entry is removed under the
     * holder's lock, but hasValidData and close run after the lock is released, and the finally
     * block makes close run even when hasValidData throws.
     */
    public void removeEntry(CacheKey key) {
        key.getClass();
        EncodedEntry entry;
        synchronized (this) {
            entry = (EncodedEntry) ((HashMap) (this.value)).remove(key);
        }
        if (entry == null) {
            return;
        }
        try {
            entry.hasValidData();
        } finally {
            entry.close();
        }
    }

    /**
     * The entry must be valid, or checkArgument throws. With no current mapping for the key,
     * nothing changes. The mapping is removed only when the current entry and the given one share
     * the same underlying buffer object, after which the count is logged. In every path, the two
     * clones and `current` are closed.
     */
    public synchronized void replaceEntry(CacheKey key, EncodedEntry entry) {
        key.getClass();
        entry.getClass();
        Preconditions.checkArgument(EncodedEntry.isValid(entry));
        EncodedEntry current = (EncodedEntry) ((HashMap) (this.value)).get(key);
        if (current == null) {
            return;
        }

        BufferReference currentBuffer = BufferReference.cloneOrNull(current.bufferRef);
        BufferReference newBuffer = BufferReference.cloneOrNull(entry.bufferRef);
        try {
            if (currentBuffer != null && newBuffer != null) {
                // Compares by identity, so two buffers with equal contents but different objects
                // do not count as the same.
                if (currentBuffer.get() == newBuffer.get()) {
                    ((HashMap) (this.value)).remove(key);
                    newBuffer.close();
                    currentBuffer.close();
                    current.close();
                    logCount();
                    return;
                }
            }
        } catch (Throwable e) {
            newBuffer.close();
            currentBuffer.close();
            current.close();
            throw e;
        }
        BufferReference.closeSafely(newBuffer);
        BufferReference.closeSafely(currentBuffer);
        current.close();
    }

    /**
     * Resolves a class recursively. A nested class first resolves its declaring class, then looks
     * its simple name up in that class's inner scope, keeping the result only if it is a
     * ResolvedMember. A top-level class asks the FragmentProvider payload for its parent package's
     * fragments and searches the first one. For example, Outer.Inner resolves Outer through the
     * package fragment, then finds Inner in Outer's scope.
     */
    public ResolvedMember resolveLoader(ClassTypeRef classRef) {
        classRef.getClass();
        KotlinTypeValue fqName = classRef.fqName();
        Class declaringClass = classRef.javaClass.getDeclaringClass();
        ClassTypeRef outerRef;
        if (declaringClass == null) {
            outerRef = null;
        } else {
            outerRef = new ClassTypeRef(declaringClass);
        }
        if (outerRef != null) {
            ResolvedMember member = resolveLoader(outerRef);
            MemberScope scope;
            if (member == null) {
                scope = null;
            } else {
                scope = member.innerScope();
            }
            Classifier classifier;
            if (scope == null) {
                classifier = null;
            } else {
                classifier = scope.getClassifier(classRef.name(), LookupSource.FROM_JAVA_LOADER);
            }
            return classifier instanceof ResolvedMember ? (ResolvedMember) classifier : null;
        }
        // Reached only for top-level classes. Without an fqName, or with no fragment for the
        // package, the result is null.
        if (fqName != null) {
            FragmentProvider provider = (FragmentProvider) value;
            PackageFragment fragment =
                    (PackageFragment) Iterables.firstOrNull(IterableUtils.toList(provider.fragmentsFor(fqName.parent())));
            if (fragment != null) {
                PackageScope packageScope = fragment.contents.scope;
                packageScope.getClass();
                return packageScope.findClass(classRef.name(), classRef);
            }
        }
        return null;
    }

    /**
     * `value` must be an Event. A failed trySetCancelled, meaning the task had already finished,
     * only logs a warning, so callers are not told whether the cancel took effect.
     */
    public void checkCancelable() {
        if (((Event) value).trySetCancelled()) {
            return;
        }
        TaskLog.warn("Cannot cancel a completed task.");
    }

    /**
     * Only the first completion wins. Under the task's lock, it marks the task completed, stores
     * the error, wakes threads waiting on the lock and notifies listeners while still holding the
     * lock. Any later call only logs a warning.
     */
    public void setTaskError(Exception e) {
        Event task = (Event) value;
        synchronized (task.lock) {
            if (!task.completed) {
                task.completed = true;
                task.error = e;
                task.lock.notifyAll();
                task.notifyListeners();
                return;
            }
        }
        TaskLog.warn("Cannot set the error on a completed task.");
    }

    /**
     * Same first-completion-wins rule as setTaskError, but it goes through trySetResult. A refused
     * result is only logged.
     */
    public void setTaskResult(Object obj) {
        if (((Event) value).trySetResult(obj)) {
            return;
        }
        TaskLog.warn("Cannot set the result of a completed task.");
    }

    /**
     * Copies and clears the map under the lock, then closes the entries after releasing it, so
     * close never runs while the holder's monitor is held. Null values are skipped.
     */
    public void closeAll() {
        int i;
        ArrayList arrayList;
        synchronized (this) {
            arrayList = new ArrayList<>(((HashMap) (this.value)).values());
            ((HashMap) (this.value)).clear();
        }
        for (i = 0; i < arrayList.size(); i++) {
            EncodedEntry entry = (EncodedEntry) arrayList.get(i);
            if (entry != null) {
                entry.close();
            }
        }
    }

    /**
     * `value` must be the AppDelegate. A submenu is replaced by its root menu before the search,
     * because panels are registered with root menus.
     */
    @Override
    public void onCloseMenu(MenuBuilder menu, boolean closingAll) {
        AppDelegate delegate = (AppDelegate) this.value;
        MenuBuilder rootMenu = menu.getRootMenu();
        boolean isSubMenu;
        if (rootMenu != menu) {
            isSubMenu = true;
        } else {
            isSubMenu = false;
        }
        if (isSubMenu) {
            menu = rootMenu;
        }
        PanelState[] panels = delegate.panels;
        // A null panels array counts as empty, so the search finds nothing and nothing is closed.
        int count = panels != null ? panels.length : 0;
        PanelState panel;
        int index = 0;
        while (true) {
            if (index >= count) {
                panel = null;
                break;
            }
            panel = panels[index];
            if (panel != null && panel.menu == menu) {
                break;
            }
            index++;
        }
        if (panel != null) {
            // A submenu first reports the root as closed, then forces closingAll to true. A root
            // menu passes the caller's closingAll through unchanged.
            if (isSubMenu) {
                delegate.onPanelClosed(panel.featureId, panel, rootMenu);
                delegate.closePanel(panel, true);
            } else {
                delegate.closePanel(panel, closingAll);
            }
        }
    }

    /**
     * `value` must be the ContentInfo.Builder made by the (ClipData, int) constructor. Every call
     * builds a new ContentInfo from the builder's current settings.
     */
    @Override
    public HoldingView build() {
        return new HoldingView(new ContentInfoWrapper(((ContentInfo.Builder) value).build()));
    }

    @Override
    public void setUri(Uri uri) {
        ContentInfoApi.setLinkUri((ContentInfo.Builder) value, uri);
    }

    /**
     * `value` must be the AtomicRef of kind 9, and a null scope throws. For example, with a
     * CancelledMarker of priority 2 in place, a scope of priority 3 is swapped in, while one of
     * priority 2 leaves newState equal to the current value, so the compare-and-set just writes
     * the same value back.
     */
    public void pushIfLess(ProcessScope scope) {
        scope.getClass();
        AtomicRef ref = (AtomicRef) value;

        Object oldState;
        Object newState;
        do {
            oldState = ref.get();
            ProcessScope current = (ProcessScope) oldState;

            newState = current;

            // In a compare-and-set loop, a placeholder or empty state is always replaced. A
            // cancelled marker is replaced only by a scope with a higher priority. A ScopedValue
            // is kept, and any other state is unreachable. Both the expected and the new value go
            // through the same null-to-NONE mapping before the swap, and the loop retries if
            // another thread changed the reference in between.
            if ((current instanceof Placeholder) || ErrorUtils.areEqual(current, Sentinels.EMPTY)) {
                newState = scope;
            } else if ((current instanceof CancelledMarker)) {
                if (scope.priority > current.priority) {
                    newState = scope;
                }
            } else if (!(current instanceof ScopedValue)) {
                Assertions.unreachable();
                return;
            }

            TaggedValue none = Defaults.NONE;
            if (oldState == null) {
                oldState = none;
            }
            if (newState == null) {
                newState = none;
            }
        } while (!ref.compareAndSet(oldState, newState));
    }

    /**
     * Always returns null, whatever the argument.
     */
    public FlagSet createFactory(int i) {
        return null;
    }

    /**
     * Kind 12 hands the response to the SuspendedCall payload. Every other kind streams it to the
     * network listener payload: headers first, then body chunks, then completion or an error.
     */
    @Override
    public void handleResponse(HttpClient call, HttpResult response) {
        switch (kind) {
            case 12:
                ((SuspendedCall) value).resumeWith(response);
                break;
            default:
                InspectorNetworkRequestListener listener = (InspectorNetworkRequestListener) value;
                Headers headers = response.headers;

                HashMap<String, String> map = new HashMap<>();
                // Header names are collected case-insensitively, so "Accept" and "accept" become
                // one entry, spelled as first added, with the value that headers.get returns for
                // that spelling.
                TreeSet set = new TreeSet<>(Objects.requireNonNull(String.CASE_INSENSITIVE_ORDER));
                int size = headers.size();

                for (int i = 0; i < size; i++) {
                    set.add(headers.name(i));
                }

                Set set1 = Collections.unmodifiableSet(set);
                set1.getClass();

                Iterator it = set1.iterator();

                while (it.hasNext()) {
                    String next = (String) it.next();
                    String headerValue = headers.get(next);
                    map.put(next, headerValue);
                }

                listener.onHeaders(response.code, map);

                ResponseBody closeable = response.body;
                try {
                    try {
                        if (closeable != null) {
                            InputStream stream = closeable.byteStream();
                            // Reads the body in 8192-byte chunks. Each chunk is decoded as UTF-8
                            // and passed to onData as soon as it arrives.
                            byte[] bArr = new byte[8192];
                            try {
                                while (true) {
                                    int read = stream.read(bArr);
                                    if (read == -1) {
                                        break;
                                    }
                                    listener.onData(new String(bArr, 0, read, Charsets.UTF_8));
                                }
                            } catch (Throwable readError) {
                                Closeables.closeFinally(stream, readError);
                                throw readError;
                            }
                            stream.close();
                        }
                        listener.onCompletion();
                    } catch (Throwable bodyError) {
                        // On any failure, the body is closed with the error attached and the error
                        // is rethrown. IOException then reaches the outer catch, while other
                        // throwables leave the method.
                        Closeables.closeFinally(closeable, bodyError);
                        throw bodyError;
                    }
                    Closeables.closeFinally(closeable, null);
                } catch (IOException e) {
                    // Errors from reading or closing are reported as the message text only.
                    // onCompletion is not called on this path.
                    listener.onError(e.getMessage());
                }
        }
    }

    @Override
    public void onDetach() {
        ((LeakTracker) value).getClass();
    }

    @Override
    public void visitEnd() {
    }

    /**
     * `value` must be a Resolver. It collects the nodes for the request's package path and returns
     * the first non-null result from a ResolvedEntry's delegate, in collection order. Other node
     * types are skipped, and when nothing matches the result is null.
     */
    @Override
    public Result resolveMember(ResolveRequest request) {
        Result found;
        request.getClass();
        Resolver resolver = (Resolver) value;
        KotlinTypeValue packagePath = request.packagePath;
        packagePath.getClass();

        ArrayList collection = new ArrayList();
        resolver.collect(packagePath, collection);
        Iterator it = collection.iterator();

        do {
            if (it.hasNext()) {
                ResolvableNode node = (ResolvableNode) it.next();
                if (node instanceof ResolvedEntry) {
                    ResolvedEntry entry = (ResolvedEntry) node;
                    found = entry.delegate.resolveMember(request);
                    if (found != null) {
                        break;
                    }
                }
            } else {
                found = null;
                break;
            }
        } while (true);
        return found;
    }

    /**
     * Always returns null, whatever the argument.
     */
    public FlagSet getFactoryFor(int i) {
        return null;
    }

    /**
     * Locks the holder, then the entry. A valid entry is returned as a clone, not the stored
     * object. An entry that is no longer valid is removed from the map, logged and reported as
     * null. An absent key also gives null.
     */
    public EncodedEntry getEntry(SimpleKey key) {
        synchronized (this) {
            EncodedEntry entry = (EncodedEntry) ((HashMap) (this.value)).get(key);
            if (entry != null) {
                synchronized (entry) {
                    if (EncodedEntry.isValid(entry)) {
                        return EncodedEntry.cloneOrNull(entry);
                    }
                    ((HashMap) (this.value)).remove(key);
                    Object[] args = {System.identityHashCode(entry), key.keyString, System.identityHashCode(key)};
                    Logger.verbose(TaggedHolder.class, "Found closed reference %d for key %s (%d)", args);
                }
                return null;
            }
            // Here `entry` is null, because the key was not in the map.
            return entry;
        }
    }

    @Override
    public MemberHandle visitAnnotation(ResolveRequest request, Attribute attribute) {
        return null;
    }

    /**
     * `value` must be a ContentInfoWrapper whose payload is a Context. Each call creates a new
     * Pool with fresh wall-time and uptime sources.
     */
    @Override
    public Object get() {
        Context context = (Context) ((ContentInfoWrapper) value).payload;
        WallTimeSource wallTime = new WallTimeSource();
        UptimeSource uptime = new UptimeSource();
        return new Pool(context, wallTime, uptime, 6);
    }

    @Override
    public void visitClassLiteral(Attribute attribute, Options options) {
    }

    @Override
    public void visitEnum(Attribute attribute, ResolveRequest request, Attribute other) {
    }

    @Override
    public void onItemAdded(Object obj) {
        CacheKey key = (CacheKey) obj;
        ((ValueRef) value).getClass();
    }

    /**
     * `value` must be the FragmentManagerState. Results are matched to launches in first-in,
     * first-out order by polling the oldest pending sender. A result with no pending sender, or
     * whose fragment is no longer in the store, is logged and dropped.
     */
    @Override
    public void onIntentSenderResult(Object obj) {
        FragmentResult result = (FragmentResult) obj;
        FragmentManagerState manager = (FragmentManagerState) value;
        PendingIntentSender sender = (PendingIntentSender) manager.launchedSenders.pollFirst();

        if (sender == null) {
            Log.w("FragmentManager",
                    "No IntentSenders were started for " + this);
            return;
        }

        String who = sender.who;
        int requestCode = sender.requestCode;

        FragmentRef fragment = manager.store.findByWho(who);
        if (fragment == null) {
            Log.w("FragmentManager",
                    "Intent Sender result delivered for unknown Fragment " + who);
            return;
        }

        fragment.onResult(requestCode, result.resultCode, result.data);
    }

    @Override
    public void invokeFunction(Object obj) {
        ((Function1) value).invoke(obj);
    }

    @Override
    public void onFailure(Exception e) {
        ((Callbacks) value).resumeWith(null);
    }

    /**
     * Kind 12 resumes the SuspendedCall with a FailureResult, but only when its state is not a
     * Suspended. Other kinds report the message to the listener unless the call was cancelled, so
     * a cancellation is not reported as an error.
     */
    @Override
    public void onFailure(HttpClient call, IOException iOException) {
        switch (kind) {
            case 12:
                SuspendedCall pending = (SuspendedCall) value;
                if (!(pending.getState() instanceof Suspended)) {
                    pending.resumeWith(new FailureResult(iOException));
                }
                break;
            default:
                if (!call.cancelled) {
                    ((InspectorNetworkRequestListener) value).onError(iOException.getMessage());
                }
        }
    }

    /**
     * "d1" and "d2" get a Delegate built with 0 and 1. Any other array attribute gets null and is
     * not visited.
     */
    @Override
    public ArrayValueVisitor visitArray(Attribute attribute) {
        String name = attribute.getName();
        if ("d1".equals(name)) {
            return new Delegate(this, 0);
        }
        if ("d2".equals(name)) {
            return new Delegate(this, 1);
        }
        return null;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        return false;
    }

    /**
     * Forwards only for the root menu, only when an action bar is present, and only while the
     * delegate is not destroyed and the window has a callback. It returns true in every case.
     */
    @Override
    public boolean onMenuOpened(MenuBuilder menu) {
        AppDelegate delegate = (AppDelegate) value;
        if (menu == menu.getRootMenu() && delegate.hasActionBar) {
            Window.Callback callback = delegate.window.getCallback();
            if (callback != null && !delegate.destroyed) {
                callback.onMenuOpened(108, menu);
            }
        }
        return true;
    }

    /**
     * Logs a reference that was finalized without being closed. The message includes the identity
     * hashes of this holder and of the reference, in hex, the class name of the held value or
     * "<value is null>", and the stack trace, or an empty string when none was recorded.
     */
    @Override
    public void onFinalized(Releasable reference, Throwable stackTrace) {
        ((LeakTracker) value).getClass();
        reference.getClass();
        Object target = reference.getValue();
        String typeName;
        if (target != null) {
            typeName = target.getClass().getName();
        } else {
            typeName = "<value is null>";
        }
        Logger.error("Fresco",
                "Finalized without closing: %x %x (type = %s).\nStack:\n%s",
                System.identityHashCode(this),
                System.identityHashCode(reference),
                typeName,
                stackTrace == null ? "" : Log.getStackTraceString(stackTrace));
    }

    // Merges smaller pieces on the stack so that sizes stay ordered by the threshold table.
    public void pushByteString(Stamp piece) {
        // Leaves are placed directly on the stack. Concatenations are split further in the else
        // branch below.
        if (piece.isLeaf()) {
            int size = piece.size();
            int[] thresholds = ConcatNode.thresholds;
            int binarySearch = Arrays.binarySearch(thresholds, size);
            if (binarySearch < 0) {
                // For a missing size, binarySearch returns -(insertion point) - 1, and this turns
                // that into insertion point - 1, the index of the largest threshold not above
                // size. With a table such as {1, 2, 3, 5, 8}, size 4 gives -4, then 2, so the size
                // lies between thresholds[2] = 3 and thresholds[3] = 5.
                binarySearch = -(binarySearch + 1) - 1;
            }
            int upperBound = thresholds[binarySearch + 1];

            Stack stack = (Stack) value;

            if (stack.isEmpty()) {
                stack.push(piece);
                return;
            } else {
                int size2 = ((Stamp) stack.peek()).size();
                // A top piece that already reaches the upper bound of the new piece's band is
                // large enough to stay below it, so the new piece is pushed without merging.
                if (size2 >= upperBound) {
                    stack.push(piece);
                    return;
                } else {
                    int lowerBound = thresholds[binarySearch];

                    Stamp merged = (Stamp) stack.pop();
                    // Smaller pieces below the top are folded in, with the deeper piece kept on
                    // the left so that byte order is preserved.
                    while (!stack.isEmpty() && ((Stamp) stack.peek()).size() < lowerBound) {
                        Stamp previous = (Stamp) stack.pop();
                        merged = new ConcatNode(previous, merged);
                    }
                    ConcatNode node = new ConcatNode(merged, piece);
                    // After adding the new piece, the node keeps absorbing stack entries that are
                    // smaller than the upper bound of its own band. This stops at the first entry
                    // that is large enough.
                    while (!stack.isEmpty()) {
                        int[] thresholds2 = ConcatNode.thresholds;
                        int binarySearch2 = Arrays.binarySearch(thresholds2, node.length);
                        if (binarySearch2 < 0) {
                            binarySearch2 = -(binarySearch2 + 1) - 1;
                        }
                        int nodeUpperBound = thresholds2[binarySearch2 + 1];
                        if (((Stamp) stack.peek()).size() >= nodeUpperBound) {
                            break;
                        }
                        Stamp previous = (Stamp) stack.pop();
                        node = new ConcatNode(previous, node);
                    }
                    stack.push(node);
                    return;
                }
            }
        } else {
            // Concatenations are split and their halves pushed left first, so leaves arrive in
            // byte order.
            if ((piece instanceof ConcatNode)) {
                ConcatNode node = (ConcatNode) piece;
                pushByteString(node.left);
                pushByteString(node.right);
            } else {
                String s = String.valueOf(piece.getClass());
                // Any other non-leaf type fails through ArgumentErrors.
                ArgumentErrors.fail(
                        StringFormatUtils.appendAll(new StringBuilder(s.length() + 49), "Has a new type of ByteString been created? Found ", s));
            }
        }
    }

    /**
     * `value` must be a Record. "k" maps an Integer through Mode.BY_ID, with unknown ids becoming
     * Mode.UNKNOWN. "mv" stores an int array, "xs" stores a non-empty string, and "xi" stores an
     * Integer. Values of the wrong type, "pn" and every other name leave the record unchanged.
     */
    @Override
    public void visit(Attribute attribute, Object obj) {
        Record record = (Record) value;
        String name = attribute.getName();
        if ("k".equals(name)) {
            if ((obj instanceof Integer)) {
                Integer integer = (Integer) obj;
                Mode.Companion.getClass();
                Mode mode = (Mode) Mode.BY_ID.get(integer);
                record.mode = mode == null ? Mode.UNKNOWN : mode;
                return;
            }
        } else if ("mv".equals(name)) {
            if ((obj instanceof int[])) {
                record.versionArray = (int[]) obj;
                return;
            }
        } else if ("xs".equals(name)) {
            if ((obj instanceof String)) {
                String extra = (String) obj;
                if (!extra.isEmpty()) {
                    record.extraString = extra;
                    return;
                }
            }
        } else {
            if (!"xi".equals(name)) {
                "pn".equals(name);
                return;
            }
            if ((obj instanceof Integer)) {
                record.extraInt = (Integer) obj;
            }
        }
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoApi.setExtras((ContentInfo.Builder) value, bundle);
    }

    @Override
    public void setFlags(int i) {
        ContentInfoApi.setFlags((ContentInfo.Builder) value, i);
    }

    /**
     * An empty name set logs a warning and returns a zero-length array, never null.
     */
    @Override
    public String[] getComponentNames() {
        HashSet<String> names = ((ReactInstance) value).mViewManagerResolver.getViewManagerNames();
        if (names.isEmpty()) {
            Logger.warn("ReactInstance", "No ViewManager names found");
            return new String[0];
        }
        return names.toArray(new String[0]);
    }

    /**
     * True for "1" or for "true" in any letter case. For example, "TRUE" gives true, "yes" gives
     * false, and a missing key gives false, because Boolean.parseBoolean(null) is false.
     */
    public boolean getBooleanParam(String key) {
        String param = getParam(key);
        return "1".equals(param) || Boolean.parseBoolean(param);
    }

    public TaggedHolder(
            int kind,
            boolean x
    ) {
        // Only `kind` is set. `value` stays null until assigned, as loadCreator does for DEFAULT.
        this.kind = kind;
    }

    public TaggedHolder(ObjectSource v) {
        // Always kind 17, with an empty ArrayList of initial capacity 1 as the payload.
        kind = 17;
        value = new ArrayList(1);
    }

    public TaggedHolder(View view) {
        // Always kind 27. From SDK 30 on, the view goes into a ViewStrategy; below that, into a
        // TaggedValue. Both are built with 26 and the view.
        kind = 27;
        if (Build.VERSION.SDK_INT >= 30) {
            ViewStrategy strategy = new ViewStrategy(26, view);
            strategy.view = view;
            this.value = strategy;
        } else {
            this.value = new TaggedValue(26, view);
        }
    }

    public TaggedHolder(Bundle bundle) {
        kind = 20;
        // A null bundle is reported through Assertions.nullParameter, and `throw null` then raises
        // NullPointerException if that call returns.
        if (bundle == null) {
            Assertions.nullParameter("data");
            throw null;
        }
        // The copy keeps the payload separate from the caller's bundle, so keys added or removed
        // there afterwards do not show in getParam.
        value = new Bundle(bundle);
    }

    public TaggedHolder(int i, Object obj) {
        // Stores any payload under any kind. Which methods then work depends on the payload's
        // runtime type.
        this.kind = i;
        this.value = obj;
    }

    public TaggedHolder(ClipData data, int i) {
        // Always kind 7, holding a ContentInfo.Builder created from the clip and the int. The
        // setters and build() all read this builder.
        kind = 7;
        value = ContentInfoApi.createBuilder(data, i);
    }

    // Rethrows a throwable without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so no runtime check occurs and
        // checked exceptions pass through undeclared.
        throw (T) thrown;
    }
}
