// Part of the stand-in for the app makers' web services: the accounts the server knows, in memory, one store per
// running server. Account creation adds to it; sign-in (and any handler that needs a user) reads from it.
package stubserver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class AccountStore {

    /** One stored account; fields holds what the account was created with (firstName, countryId, ...). */
    public static final class Account {
        public final String userId;
        public final String email;
        public volatile String password;
        public final String token;
        public final Map<String, String> fields;

        Account(String userId, String email, String password, Map<String, String> fields) {
            this.userId = userId;
            this.email = email;
            this.password = password;
            this.token = UUID.randomUUID().toString();
            this.fields = Collections.synchronizedMap(new LinkedHashMap<>(fields));
        }
    }

    private static final Map<StubServer, AccountStore> STORES = new WeakHashMap<>();

    /** The store of the server a request came to. */
    public static synchronized AccountStore of(StubServer server) {
        return STORES.computeIfAbsent(server, s -> new AccountStore());
    }

    private final Map<String, Account> byEmail = new LinkedHashMap<>();
    private int nextId = 1;

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    /** Adds an account; null when the email is already taken. Emails compare without case. */
    public synchronized Account create(String email, String password, Map<String, String> fields) {
        String k = key(email);
        if (k.isEmpty() || byEmail.containsKey(k)) {
            return null;
        }
        Account account = new Account(String.valueOf(nextId++), email.trim(), password, fields);
        byEmail.put(k, account);
        return account;
    }

    /** The account with this user id, else null. */
    public synchronized Account findById(String userId) {
        for (Account account : byEmail.values()) {
            if (account.userId.equals(userId)) return account;
        }
        return null;
    }

    /** Sets a new password on a stored account (change-password and reset-password handlers). */
    public synchronized void setPassword(Account account, String password) {
        account.password = password;
    }

    /**
     * Moves an account to a new email (emails compare without case), keeping its id, password and fields; the moved
     * account gets a new token. Null when the old email is unknown or the new one is taken.
     */
    public synchronized Account changeEmail(String email, String newEmail) {
        Account old = byEmail.get(key(email));
        String k = key(newEmail);
        if (old == null || k.isEmpty() || byEmail.containsKey(k)) {
            return null;
        }
        Account moved = new Account(old.userId, newEmail.trim(), old.password, old.fields);
        byEmail.remove(key(email));
        byEmail.put(k, moved);
        return moved;
    }

    public synchronized Account find(String email) {
        return byEmail.get(key(email));
    }

    /** The account when the email is known and the password matches exactly, else null. */
    public synchronized Account signIn(String email, String password) {
        Account account = byEmail.get(key(email));
        return account != null && account.password.equals(password) ? account : null;
    }
}
