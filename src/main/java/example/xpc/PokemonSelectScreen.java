/*
 * Lets the user pick species keys from the list that CobblemonSpecies.loadAll returns, starting
 * from the set XaeroCategorySync.readSelected returns. A text query narrows `all` into `filtered`,
 * and rows, clicks and scrolling all index `filtered` through the pixel offset `scroll`. Each
 * toggle or clear saves the whole selection through XaeroCategorySync.applySelected right away and
 * undoes the local change if that call throws, so `selected` matches the last saved state. The
 * list bounds and `filtered` are set only in method_25426, so it has to run before rows are drawn
 * or clicked.
 */
package example.xpc;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

/**
 * Экран выбора покемонов: поиск, список с мультивыбором (клик переключает),
 * счётчик выбранного, «Очистить» и «Готово».
 *
 * Каждое изменение сразу сохраняется через {@link XaeroCategorySync}.
 */
public class PokemonSelectScreen extends class_437 {

	/**
	 * Row pitch in pixels, used for the row index under the pointer, row tops and the scroll
	 * limit.
	 */
	private static final int ROW_HEIGHT = 14;
	private static final int SCROLLBAR_WIDTH = 6;

	/** Полупрозрачный фиолетовый фон выбранных строк. */
	private static final int PURPLE_ROW = 0x99A020F0;

	/**
	 * `all` is fixed at construction; `selected` holds keys rather than entries, so membership is
	 * tested by key and keeps insertion order.
	 */
	private final List<CobblemonSpecies.Entry> all;
	private final Set<String> selected;

	private List<CobblemonSpecies.Entry> filtered = new ArrayList<>();
	private class_342 searchBox;
	/**
	 * method_25426 builds a new searchBox each time it runs and refills it from this field, so the
	 * query survives the rebuild.
	 */
	private String searchText = "";

	private int listX;
	private int listY;
	private int listW;
	private int listH;

	/**
	 * Pixel offset of the list top within `filtered`, kept between 0 and maxScroll() by the wheel
	 * handler.
	 */
	private int scroll;

	/** При ошибке записи отображаем здесь. {@code null} когда всё в порядке. */
	private class_2561 status;

	public PokemonSelectScreen() {
		super(class_2561.method_43471("screen.xpc.title"));
		this.all = CobblemonSpecies.loadAll();
		this.selected = new LinkedHashSet<>(XaeroCategorySync.readSelected());
	}

	@Override
	protected void method_25426() {
		// Width is capped at 320 and keeps a 10-pixel margin on each side of narrow windows, e.g.
		// width 200 gives panelW 180 and listX 10.
		int panelW = Math.min(320, this.field_22789 - 20);
		this.listW = panelW;
		this.listX = (this.field_22789 - panelW) / 2;

		int searchY = 30;
		this.searchBox = new class_342(this.field_22793, this.listX, searchY, this.listW, 18, class_2561.method_43471("screen.xpc.search"));
		this.searchBox.method_1880(64);
		this.searchBox.method_47404(class_2561.method_43471("screen.xpc.search"));
		this.searchBox.method_1852(this.searchText);
		// Every text change stores the query and refilters, which also sends the list back to the
		// top.
		this.searchBox.method_1863(text -> {
			this.searchText = text;
			this.applyFilter();
		});
		this.method_37063(this.searchBox);
		this.method_48265(this.searchBox);

		this.listY = searchY + 18 + 6;
		// The list fills down to 34 pixels above the bottom, with at least one row; e.g. height
		// 240 gives 240 − 34 − 54 = 152 pixels, a little under 11 rows.
		this.listH = Math.max(ROW_HEIGHT, this.field_22790 - 34 - this.listY);

		int buttonY = this.field_22790 - 26;
		// Two buttons of half width minus 2 leave a 4-pixel gap; with panelW 320 each is 158 wide
		// and the second starts at listX + 162.
		int half = panelW / 2 - 2;
		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.xpc.clear"), b -> this.clearAll())
				.method_46434(this.listX, buttonY, half, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_5244.field_24334, b -> this.method_25419())
				.method_46434(this.listX + panelW - half, buttonY, half, 20).method_46431());

		this.applyFilter();
	}

	private void applyFilter() {
		// The query is trimmed and lowercased; names are lowercased before matching, while keys
		// from loadAll are already lowercase, so "PIKA" matches either.
		String q = this.searchText.trim().toLowerCase(Locale.ROOT);
		List<CobblemonSpecies.Entry> result = new ArrayList<>();

		for (CobblemonSpecies.Entry e : this.all) {
			if (q.isEmpty() || e.name().toLowerCase(Locale.ROOT).contains(q) || e.key().contains(q)) {
				result.add(e);
			}
		}

		this.filtered = result;
		// The old offset may exceed the new list's maxScroll, so it is reset.
		this.scroll = 0;
	}

	/**
	 * Переключение одного вида. Меняем локально и пытаемся сохранить; если не вышло —
	 * ошибка показывается через {@code status}, а изменение откатывается.
	 */
	private void toggle(CobblemonSpecies.Entry entry) {
		// add returns false when the key is already present, which turns the toggle into a
		// removal.
		boolean added = this.selected.add(entry.key());
		if (!added) {
			this.selected.remove(entry.key());
		}

		// On a failed save, exactly the one change made above is reversed.
		if (!this.apply()) {
			if (added) {
				this.selected.remove(entry.key());
			} else {
				this.selected.add(entry.key());
			}
		}
	}

	private void clearAll() {
		// With nothing selected there is no save, so `status` keeps its current value.
		if (this.selected.isEmpty()) {
			return;
		}

		// The copy lets a failed save restore every key in its former order.
		Set<String> backup = new LinkedHashSet<>(this.selected);
		this.selected.clear();
		if (!this.apply()) {
			this.selected.addAll(backup);
		}
	}

	/** @return {@code true}, если изменения сохранены. */
	private boolean apply() {
		try {
			XaeroCategorySync.applySelected(this.selected);
			// A successful save clears any earlier error, so the message stays only until the next
			// save succeeds.
			this.status = null;

			return true;
		} catch (Throwable t) {
			Xpc.LOGGER.error("Не удалось обновить категорию Xaero", t);
			this.status = class_2561.method_43471("screen.xpc.error");

			return false;
		}
	}

	@Override
	public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
		super.method_25394(g, mouseX, mouseY, partialTick);

		g.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);

		class_2561 count = class_2561.method_43469("screen.xpc.selected_count", this.selected.size());
		g.method_27534(this.field_22793, count, this.field_22789 / 2, 19, 0xB0B0B0);

		// Рамка списка + фон.
		g.method_25294(this.listX - 1, this.listY - 1, this.listX + this.listW + 1, this.listY + this.listH + 1, 0xFF000000);
		g.method_25294(this.listX, this.listY, this.listX + this.listW, this.listY + this.listH, 0xCC101010);

		// An empty `all` means loadAll returned nothing, shown apart from a query that simply
		// matches no entry.
		if (this.all.isEmpty()) {
			g.method_27534(this.field_22793, class_2561.method_43471("screen.xpc.no_species"),
					this.field_22789 / 2, this.listY + this.listH / 2 - 4, 0xFF8080);
		} else if (this.filtered.isEmpty()) {
			g.method_27534(this.field_22793, class_2561.method_43471("screen.xpc.no_results"),
					this.field_22789 / 2, this.listY + this.listH / 2 - 4, 0xA0A0A0);
		} else {
			this.renderRows(g, mouseX, mouseY);
		}

		if (this.status != null) {
			g.method_27534(this.field_22793, this.status, this.field_22789 / 2, this.field_22790 - 38, 0xFF5555);
		}
	}

	private void renderRows(class_332 g, int mouseX, int mouseY) {
		g.method_44379(this.listX, this.listY, this.listX + this.listW, this.listY + this.listH);

		// First visible row and its top; e.g. scroll 30 gives row 2 starting 2 pixels above listY,
		// partly hidden.
		int first = this.scroll / ROW_HEIGHT;
		int y = this.listY - (this.scroll % ROW_HEIGHT);

		// Drawing stops at the end of `filtered` or once the next row would begin below the list.
		for (int i = first; i < this.filtered.size() && y < this.listY + this.listH; i++, y += ROW_HEIGHT) {
			CobblemonSpecies.Entry e = this.filtered.get(i);
			boolean isSelected = this.selected.contains(e.key());
			// Hover also needs the pointer inside the list, so a partly hidden row does not light
			// up from outside it.
			boolean hovered = this.isInList(mouseX, mouseY) && mouseY >= y && mouseY < y + ROW_HEIGHT;

			// The selected background is drawn first, so the hover tint lies on top of it.
			if (isSelected) {
				g.method_25294(this.listX, y, this.listX + this.listW, y + ROW_HEIGHT, PURPLE_ROW);
			}
			if (hovered) {
				g.method_25294(this.listX, y, this.listX + this.listW, y + ROW_HEIGHT, 0x40FFFFFF);
			}

			// Чекбокс 8×8.
			int bx = this.listX + 4;
			int by = y + 3;
			g.method_25294(bx, by, bx + 8, by + 8, 0xFFC0C0C0);
			g.method_25294(bx + 1, by + 1, bx + 7, by + 7, isSelected ? 0xFFE070FF : 0xFF202020);

			g.method_51433(this.field_22793, e.name(), this.listX + 18, y + 3, isSelected ? 0xFFFFFF : 0xE0E0E0, false);
		}

		g.method_44380();

		// Ползунок.
		int total = this.filtered.size() * ROW_HEIGHT;
		if (total > this.listH) {
			int barX = this.listX + this.listW - SCROLLBAR_WIDTH;
			// Thumb height is the visible share of the content, at least 16; with listH 152 and
			// 100 entries (1400 pixels) 152 × 152 / 1400 = 16.5 gives 16, and `long` keeps the
			// products from overflowing.
			int barH = Math.max(16, (int) ((long) this.listH * this.listH / total));
			int barY = this.listY + (int) ((long) (this.listH - barH) * this.scroll / (total - this.listH));
			g.method_25294(barX, this.listY, this.listX + this.listW, this.listY + this.listH, 0x66000000);
			g.method_25294(barX, barY, this.listX + this.listW, barY + barH, 0xFFA0A0A0);
		}
	}

	private boolean isInList(double mx, double my) {
		return mx >= this.listX && mx < this.listX + this.listW && my >= this.listY && my < this.listY + this.listH;
	}

	private int maxScroll() {
		return Math.max(0, this.filtered.size() * ROW_HEIGHT - this.listH);
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// The superclass handler goes first; a row is toggled only when it reports the click
		// unhandled.
		if (super.method_25402(mouseX, mouseY, button)) {
			return true;
		}

		if (button == 0 && this.isInList(mouseX, mouseY)) {
			// Row under the pointer counted from the top of `filtered`; e.g. 20 pixels below listY
			// with scroll 30 gives 50 / 14 = 3.
			int index = (int) ((mouseY - this.listY + this.scroll) / ROW_HEIGHT);
			if (index >= 0 && index < this.filtered.size()) {
				this.toggle(this.filtered.get(index));
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
		if (this.isInList(mouseX, mouseY)) {
			// One wheel step of scrollY 1 moves 28 pixels (two rows) up, then the offset is
			// clamped to 0..maxScroll().
			this.scroll = Math.max(0, Math.min(this.maxScroll(), this.scroll - (int) (scrollY * ROW_HEIGHT * 2)));

			return true;
		}

		return super.method_25401(mouseX, mouseY, scrollX, scrollY);
	}

	@Override
	public boolean method_25421() {
		return false;
	}
}
