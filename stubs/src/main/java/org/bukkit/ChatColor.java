package org.bukkit;

import java.util.regex.Pattern;

/**
 * Stand-in for Minecraft's chat colour and format codes: each is the section sign and one character.
 */
public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'),
    GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'),
    LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    private static final Pattern CODE = Pattern.compile("(?i)\u00a7[0-9a-fk-or]");
    private final String code;

    ChatColor(char code) {
        this.code = "\u00a7" + code;
    }

    public static String stripColor(String input) {
        return input == null ? null : CODE.matcher(input).replaceAll("");
    }

    @Override
    public String toString() {
        return code;
    }
}
