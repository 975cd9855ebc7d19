/*
 * Process-wide holder of the logged-in User, plus the app config and search keywords that other
 * code stores here. restoreUser must run first: it keeps the application context, builds the
 * Crypto object and, if crypto is available, decrypts the cache file into a User with Gson.
 * saveUser and clearUser update the in-memory user, post a Flag on the default EventBus (true on
 * save, false on clear), and rewrite or delete that same file. isLoggedIn only checks whether a
 * user is held in memory.
 */
package com.zalnofen.dreammarket.packages;

import android.content.Context;

import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;
import com.zalnofen.dreammarket.bean.AppConfig;
import com.zalnofen.dreammarket.bean.AppSearchKeyword;
import com.zalnofen.dreammarket.bean.User;
import com.zalnofen.dreammarket.event.Flag;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class UserSession {

    private static UserSession instance;
    private User user;
    private Context appContext;
    private File cacheFile;
    private Crypto crypto;
    private List<AppSearchKeyword> searchKeywords;
    private AppConfig appConfig;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public void restoreUser(Context context) {
        appContext = context.getApplicationContext();
        this.crypto = new Crypto(new SharedPrefsBackedKeyChain(context),
                new SystemNativeCryptoLibrary());
        // Without crypto, cacheFile stays unset and no user is restored; saveUser checks the same
        // availability before touching the file.
        if (this.crypto.isAvailable()) {
            cacheFile = new File(context.getCacheDir().getAbsolutePath() + "/l.data");
            if (cacheFile.exists()) {
                FileInputStream fis;
                byte[] restored = null;
                try {
                    fis = new FileInputStream(cacheFile);
                    // Reading back what saveUser wrote needs the same entity name used there.
                    Entity entity = new Entity("lu");
                    InputStream cis = this.crypto.getCipherInputStream(fis, entity);
                    byte[] buffer = new byte[1024];
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int count;
                    // Copies the decrypted stream in 1024-byte chunks into memory until it reaches
                    // the end of the stream.
                    while ((count = cis.read(buffer)) != -1) {
                        baos.write(buffer, 0, count);
                    }
                    cis.close();
                    baos.close();
                    restored = baos.toByteArray();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (CryptoInitializationException e) {
                    e.printStackTrace();
                } catch (KeyChainException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // Any failure while reading leaves restored null, so the user field keeps
                    // whatever it held before.
                    e.printStackTrace();
                }

                // The bytes are decoded as UTF-8 JSON; if Gson cannot parse them the user is reset
                // to null, so a corrupt file means logged out.
                if (restored != null) {
                    try {
                        String json = new String(restored, "utf-8");
                        Gson gson = new Gson();
                        user = gson.fromJson(json, User.class);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        user = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        user = null;
                    }
                }
            }
        }
    }

    public void saveUser(User user) {
        this.user = user;
        // The logged-in event is posted before the file is written, so subscribers see the new
        // user even if writing the file later fails.
        EventBus.getDefault().post(new Flag(true));
        if (this.crypto.isAvailable()) {
            Gson gson = new Gson();
            String json = gson.toJson(user);
            // An existing file is deleted and recreated so that the new encrypted content replaces
            // it.
            if (cacheFile.exists()) {
                cacheFile.delete();
                try {
                    cacheFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BufferedOutputStream bos;
            Entity entity = new Entity("lu");
            try {
                bos = new BufferedOutputStream(new FileOutputStream(cacheFile));

                // The JSON text is encrypted under the same entity name that restoreUser reads
                // with; closing fileStream ends the write.
                OutputStream fileStream = this.crypto.getCipherOutputStream(bos, entity);
                fileStream.write(json.getBytes("utf-8"));
                fileStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (CryptoInitializationException e) {
                e.printStackTrace();
            } catch (KeyChainException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clearUser() {
        this.user = null;
        EventBus.getDefault().post(new Flag(false));
        // Builds the path from appContext, so restoreUser must have run first; deleting a file
        // that does not exist just returns false.
        File cacheFile = new File(appContext.getCacheDir().getAbsolutePath() + "/l.data");
        cacheFile.delete();
    }

    public boolean isLoggedIn() {
        return this.user != null;
    }

    public User getUser() {
        return user;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public List<AppSearchKeyword> getSearchKeywords() {
        return searchKeywords;
    }

    public void setSearchKeywords(List<AppSearchKeyword> keywords) {
        this.searchKeywords = keywords;
    }
}
