<p class="tail-source">{{source}}</p>
