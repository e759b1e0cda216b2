// Stand-in for Bukkit's FireworkEffect and its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {

	public enum Type {
		BURST, BALL_LARGE, STAR
	}

	private final List<Color> colors = new ArrayList<>(), fades = new ArrayList<>();
	private boolean flicker, trail;
	private Type type = Type.BALL_LARGE;

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {

		private final FireworkEffect effect = new FireworkEffect();

		public Builder withColor(Color color) {
			effect.colors.add(color);
			return this;
		}

		public Builder withFade(Color color) {
			effect.fades.add(color);
			return this;
		}

		public Builder flicker(boolean flicker) {
			effect.flicker = flicker;
			return this;
		}

		public Builder trail(boolean trail) {
			effect.trail = trail;
			return this;
		}

		public Builder with(Type type) {
			effect.type = type;
			return this;
		}

		public FireworkEffect build() {
			// The real build() throws IllegalStateException when no colour is set; this one never
			// checks.
			return effect;
		}
	}
}
