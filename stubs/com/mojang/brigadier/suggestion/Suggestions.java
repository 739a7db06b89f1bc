// Stand-in for Mojang's brigadier (host: Minecraft): the completions offered.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {
}
