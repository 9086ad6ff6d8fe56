// Stand-in for Xaero's config option: a key for one typed value of a profile.
package xaero.lib.common.config.option;

public final class ConfigOption<T> {
}
