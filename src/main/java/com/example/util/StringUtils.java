/*
 * Holds a null-or-empty string test and an Account type whose equality is based on key and code.
 * main shows how List.contains behaves with that equality.
 */
package com.example.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static void main(String[] args) {
        List<Account> accounts = new ArrayList<Account>();
        Account a1 = new Account();
        a1.key = "1234";
        a1.code = "3344";
        Account a2 = new Account();
        a2.key = "1234";
        a2.name = "name";
        a2.code = "3344";
        Account a3 = new Account();
        a3.key = "1234";
        a3.code = "3345";
        accounts.add(a1);
        System.out.println("list has a1");
        System.out.println("a1 == a2 " + (a1 == a2));
        // a2 has the same key and code as a1, so equals matches and this prints true even though
        // the two are different objects.
        System.out.println("list contain a2 " + accounts.contains(a2));
        // a3's code differs, so equals falls back to identity and this prints false.
        System.out.println("list contain a3 " + accounts.contains(a3));
    }

    public static class Account {


        public String key;
        public String name;
        public String code;

        @Override
        public boolean equals(Object obj) {
            // Gives true when the argument's key and code are both non-empty and equal this
            // object's. Otherwise it falls back to Object identity, so two accounts with empty
            // keys are equal only if they are the same object.
            if (obj != null && obj instanceof Account) {
                Account a = (Account) obj;
                if (!StringUtils.isEmpty(a.key) && !StringUtils.isEmpty(a.code)) {
                    if (a.key.equals(this.key) && a.code.equals(this.code)) {
                        return true;
                    }
                }
            }

            // Because the checks above use key and code only, name plays no part in equality.
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Accounts equal by key and code hash alike; name is left out as equals leaves it out.
            return Objects.hash(key, code);
        }

    }
}
